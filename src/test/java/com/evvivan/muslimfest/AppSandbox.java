/*
 * Base for the Robolectric tests, which start the app from its manifest. The helpers run the main
 * looper by hand, so work that background threads post to it gets to run. awaitList polls until a
 * screen's adapter changes, and rows turns each row of that adapter into its visible text through
 * texts. destroyParse resets Parse after every test, so the next test's Application can initialize
 * it again.
 */
package com.evvivan.muslimfest;

import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.parse.Parse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the app as Android joins it, from its manifest. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppSandbox
{
	// Robolectric makes a new Application, which initializes Parse once more, for each test.
	@After
	public void destroyParse() throws Exception
	{
		// getDeclaredMethod with setAccessible reaches the method whatever its access.
		Method destroy = Parse.class.getDeclaredMethod("destroy");
		destroy.setAccessible(true);
		try {
			destroy.invoke(null);
		} catch (InvocationTargetException e) {
			// Robolectric grants no ACCESS_NETWORK_STATE while the Application starts, so Parse's
			// command cache has no connectivity notifier, and destroy() stops at it once it has
			// dropped the cache: a second call ends the work.
			destroy.invoke(null);
		}
	}

	/** Runs the main looper, letting background work finish, for about the given time. */
	static void runFor(int millis) throws InterruptedException
	{
		// Sleeps and then idles in 10 ms steps, so runFor(25) runs two steps, about 20 ms, and
		// anything under 10 runs none.
		for (int i = 0; i < millis / 10; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits for the screen's download to set a list adapter other than previous. */
	static ListAdapter awaitList(ListActivity screen, ListAdapter previous) throws InterruptedException
	{
		// At most 500 rounds of about 10 ms, some 5 seconds; on timeout it returns the unchanged
		// adapter, which makes rows fail its assertion.
		for (int i = 0; i < 500 && screen.getListAdapter() == previous; i++)
			runFor(10);
		return screen.getListAdapter();
	}

	/** Each row of the list that the screen's download sets, as the texts it shows. */
	static List<String> rows(ListActivity screen, ListAdapter previous) throws InterruptedException
	{
		ListAdapter adapter = awaitList(screen, previous);
		assertNotSame("no list was set", previous, adapter);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(texts(adapter.getView(i, null, screen.getListView())));
		return rows;
	}

	/** The texts of the view's TextViews, buttons among them, in layout order, joined by " | ". */
	static String texts(View view)
	{
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		List<String> texts = new ArrayList<String>();
		// A view that is neither a TextView nor a ViewGroup gives an empty string, and empty texts
		// are skipped so they add no separators.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String t = texts(((ViewGroup) view).getChildAt(i));
			if (!t.isEmpty())
				texts.add(t);
		}
		return String.join(" | ", texts);
	}
}
