/*
 * Tests the launcher menu and the two screens without lists. The first test points the HTTP proxy
 * at a closed port so every download fails. It then checks the menu's button texts and that each
 * button starts the matching screen. It also checks that each list screen still sets a list, with
 * no rows, when no server answers.
 */
package com.evvivan.muslimfest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainMenuTest extends AppSandbox
{
	@Test
	public void eachButtonOpensItsScreenAndListsStayEmptyWhenNoServerAnswers() throws Exception
	{
		// a port that was free a moment ago: nothing answers there
		ServerSocket socket = new ServerSocket(0);
		// These properties are JVM-wide and stay set for whatever runs next in the same JVM.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		// Closed before any request, so connecting fails with an IOException, which ServiceHandler
		// and ImageLoader log and turn into null.
		socket.close();

		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainMenu menu = Robolectric.buildActivity(MainMenu.class, launch).setup().get();
		// texts joins every non-empty TextView under the content view, buttons included, so this
		// checks both the labels and their order.
		assertEquals("Program | Artists | Bazaar | About | About App", texts(menu.findViewById(android.R.id.content)));

		int[] buttons = {R.id.btnProgram, R.id.btnArtists, R.id.btnBazaar, R.id.btnAbout, R.id.btnAboutApp};
		Class<?>[] screens = {Program.class, Artist.class, Bazaar.class, About.class, AboutApp.class};
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
			// rows fails unless the screen sets some adapter, so an empty result means the failed
			// download still set a list, one with no rows.
			if (screen instanceof ListActivity)
				assertEquals(Collections.emptyList(), rows((ListActivity) screen, null));
		}
	}

	@Test
	public void aboutShowsTheFestivalsText()
	{
		About about = Robolectric.buildActivity(About.class).setup().get();
		String text = ((TextView) about.findViewById(R.id.txtAboutMsg)).getText().toString();
		// The text is the assertion's message, so a failure shows what the screen actually says.
		assertTrue(text, text.startsWith("MuslimFest celebrates the best in Muslim arts"));
	}

	@Test
	public void aboutAppSaysWhatTheAppIs()
	{
		AboutApp aboutApp = Robolectric.buildActivity(AboutApp.class).setup().get();
		// Equality with the joined texts means the screen shows that string and no other non-empty
		// text.
		assertEquals(aboutApp.getString(R.string.about_app_text), texts(aboutApp.findViewById(android.R.id.content)));
	}
}
