/*
 * Shows the launcher menu; onCreate makes each button in buttons start the activity at the same
 * index of screens, so the two arrays must keep the same length and order.
 */
package com.evvivan.muslimfest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MainMenu extends Activity 
{
	Context cxt;
	
	// Each button opens the screen at the same index.
	private static final int[] buttons = {R.id.btnProgram, R.id.btnArtists, R.id.btnBazaar, R.id.btnAbout, R.id.btnAboutApp};
	private static final Class<?>[] screens = {Program.class, Artist.class, Bazaar.class, About.class, AboutApp.class};
	
	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);

		setContentView(R.layout.mainmenulayout);
		cxt = this;
		
		for (int i = 0; i < buttons.length; i++) {
			// Copied into a final local because the anonymous listener can't capture the changing
			// index i.
			final Class<?> screen = screens[i];
			findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(cxt, screen));
				}
			});
		}
	}
}
