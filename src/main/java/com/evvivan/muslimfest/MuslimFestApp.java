/*
 * Initializes Parse in the Application's onCreate, before any activity of the process starts.
 */
package com.evvivan.muslimfest;

import android.app.Application;

import com.parse.Parse;

public class MuslimFestApp extends Application 
{
	@Override
	public void onCreate() 
	{
		super.onCreate();

		// The application id and client key come from the manifest's meta-data.
		Parse.initialize(this);
	}
}
