/*
 * Starts the app as the launcher would, in one test. getLaunchIntentForPackage reads the launcher
 * activity from the manifest, and setup() takes that activity through its lifecycle. The test then
 * prints the Application's class name and the screen's texts.
 */
package com.evvivan.muslimfest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as Android does: the Application and the launcher from the
 * manifest. It prints the launcher's buttons and asserts nothing (see README.md).
 */
public class StartApp extends AppSandbox
{
	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher class is not an
		// Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println(context.getClass().getSimpleName() + " started " + launcher.getSimpleName() + ": "
				+ texts(screen.findViewById(android.R.id.content)));
	}
}
