/*
 * Runs the app's launch as one Robolectric test and prints what would be on screen: the launcher's
 * activity, then either the dialog's message and button labels or, after 2.5 seconds, the next
 * activity and its WebView's URL. The system property offline set to true removes the active
 * network first.
 */
package com.evvarix.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/* The app's start, as Android does it (see README) */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		if (Boolean.getBoolean("offline")) {
			shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		}
		Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println(shadowOf(dialog).getMessage() + " " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
					+ " " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
			return;
		}
		// Same wait as AppTest.launchOnline before the next screen is expected to have been
		// started.
		Thread.sleep(2500);
		activity = launch(shadowOf(activity).getNextStartedActivity());
		System.out.println("showing " + shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	private static Activity launch(Intent intent) throws Exception {
		String name = intent.getComponent().getClassName();
		System.out.println("on screen: " + name);
		// The class is loaded by the intent's component name, so any activity the intent names can
		// be launched; setup runs create, start and resume.
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
	}
}
