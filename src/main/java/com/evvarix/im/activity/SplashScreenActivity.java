/*
 * Shows the splash layout and records the device's ANDROID_ID the first time the app runs. It then
 * checks for a network connection. When online, it registers for GCM and a background thread opens
 * WebViewMainActivity after a short delay. When offline, a dialog offers retry or cancel, and the
 * app moves on only once a retry finds a connection.
 */
package com.evvarix.im.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.evvarix.im.GCMIntentService;
import com.evvarix.im.R;
import com.evvarix.im.common.AppConfig;
import com.evvarix.im.common.Utils;

public class SplashScreenActivity extends AppCompatActivity {

	ImageView imageview;
	private static final String TAG = SplashScreenActivity.class.getName();

	// Sleep Time in seconds
	private static long SLEEP_TIME = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash_screen);
		initView();

		/* saving the device id */
		if (Utils.getPreferenceString(SplashScreenActivity.this,AppConfig.KEY_DEVICE_ID) == null) 
		{
			String device_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
			Utils.setPreferenceString(SplashScreenActivity.this,AppConfig.KEY_DEVICE_ID, device_id);
		}

		/* check Internet Connection */
		if (!Utils.checkInternetConnection(SplashScreenActivity.this)) {
			Log.e(TAG, "Internet Conncection is not available");
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage(R.string.internet_spashscreen_check);
			alertDialogBuilder.setPositiveButton(R.string.retry_button,new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// Each retry checks the connection again. While still offline, a fresh dialog
					// is built from the same builder, so the user can keep retrying.
					if (!Utils.checkInternetConnection(SplashScreenActivity.this)) {
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					} else {
						startApp();
					}
				}
			});
			alertDialogBuilder.setNegativeButton(R.string.cancel_button,new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog,int which) 
				{
					// Cancel closes the splash without registering or opening the main screen.
					finish();
				}
			});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
		else {
			startApp();
		}
	}

	
	private void initView() {
		imageview = findViewById(R.id.image_splash);
	}

	/*
	 * Register for Google GCM and start IntentLauncher Thread for showing
	 * Splash Page
	 */
	private void startApp() {
		// Registration only starts here, and its result arrives through the service callbacks, so
		// the launcher thread does not wait for it.
		GCMIntentService.registerGCM(SplashScreenActivity.this);
		IntentLauncher launcher = new IntentLauncher();
		launcher.start();
	}

	private class IntentLauncher extends Thread {

		@Override
		public void run() {
			try {
				// Sleep for some time and than start new activity.
				Thread.sleep(SLEEP_TIME * 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Start the WebViewMainActivity
			Intent intent = new Intent(SplashScreenActivity.this,WebViewMainActivity.class);

			SplashScreenActivity.this.startActivity(intent);
			// The splash is finished so that Back from the main screen does not return to it.
			SplashScreenActivity.this.finish();
		}
	}

}
