/*
 * Displays the aboutapplayout screen with no code-driven content; onCreate only inflates it and
 * stores itself as cxt.
 */
package com.evvivan.muslimfest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class AboutApp extends Activity 
{
	Context cxt;
	
	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);

		setContentView(R.layout.aboutapplayout);
		cxt = this;

		
	}

}
