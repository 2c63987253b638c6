/*
 * Handles the app's GCM push registration and incoming pushes. registerGCM checks the device and
 * manifest, then starts registration only when GCMRegistrar holds no id. The later onRegistered
 * callback stores the id in shared preferences and sets the static isRegistrationIdChanged flag.
 * onMessage logs every extra and turns messages without a "CMD" key into a notification. Tapping
 * that notification opens WebViewMainActivity at the pushed url.
 */
package com.evvarix.im;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.evvarix.im.activity.WebViewMainActivity;
import com.evvarix.im.common.AppConfig;
import com.evvarix.im.common.Utils;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = GCMIntentService.class.getName();
	public static int notificationCount = 0;
	public static boolean isRegistrationIdChanged;

	public GCMIntentService() {
		// The sender id passed here must match the one used in registerGCM, or GCM callbacks from
		// that sender are not delivered to this service.
		super(AppConfig.GOOGLE_PROJECT_ID);
	}

	@Override
	public void onRegistered(Context context, String registrationId) {
		
		Log.e(TAG, "onRegistered :: registrationId = " + registrationId);
		Log.e(TAG, "onRegistered :: Utils.isEmpty(registrationId) = " + Utils.isEmpty(registrationId));
		
		// There are three cases: an empty id clears the stored one, the same id leaves storage
		// untouched, and a new id replaces it. The flag records only whether the stored value
		// changed.
		if(Utils.isEmpty(registrationId))
		{
			Utils.setPreferenceString(context, AppConfig.KEY_REGISTRATION_ID, "");
			Log.e("in task","isempty");
			isRegistrationIdChanged = true;
		}
		else if(registrationId.equalsIgnoreCase(Utils.getPreferenceString(context,AppConfig.KEY_REGISTRATION_ID)))
		{
			Log.e("in task","isequal");
			isRegistrationIdChanged = false;
		}
		else
		{
			Utils.setPreferenceString(context, AppConfig.KEY_REGISTRATION_ID, registrationId);
			Log.e("in task","direactcheck");
			isRegistrationIdChanged = true;
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			Log.i(TAG, "onUnregistered-isRegisteredOnServer");
		} else {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "onMessage");
		try {
			Bundle bundle = intent.getExtras();
			if (bundle != null) 
			{
				for (String key : bundle.keySet()) 
				{
					Log.d(TAG, key + " = " + bundle.get(key));
				}
				
				// Messages carrying a "CMD" extra are only logged above and raise no notification.
				if (!bundle.containsKey("CMD")) {
					handleMessage(context, intent);
				}
			} else {
				Log.e(TAG, "bundle is null");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		// The base class's return value decides whether GCM retries the failed operation.
		return super.onRecoverableError(context, errorId);
	}

	/*
	 * Shows a notification for the pushed post that opens its url in
	 * WebViewMainActivity.
	 */
	private void handleMessage(Context context, Intent intent) {

		Log.i(TAG, "notificationCount = " + notificationCount);
		String post = intent.getExtras().getString("post");
		Log.i(TAG, "post = " + post);

		String url = intent.getExtras().getString("url");
		Log.i(TAG, "url = " + url);
		
		long when = System.currentTimeMillis();
		// The cast keeps only the low 32 bits of the millisecond time, so the value can be
		// negative. It serves as both the request code and the notification id. Pushes arriving in
		// different milliseconds therefore get separate notifications, and FLAG_UPDATE_CURRENT
		// cannot overwrite the url of an earlier one.
		int iwhen = (int)when;
		Intent notificationIntent = new Intent(context, WebViewMainActivity.class);
		notificationIntent.putExtra("evvarix_url", url);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent. FLAG_ACTIVITY_SINGLE_TOP | Intent. FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), iwhen, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT); 

		NotificationCompat.Builder  mNotification = new NotificationCompat.Builder(this)  
		.setContentTitle("Company Intranet") 
		.setSmallIcon(R.drawable.ic_launcher)
		.setStyle(new NotificationCompat.BigTextStyle().bigText(post))
		.setPriority(NotificationCompat.PRIORITY_MAX)
		.setDefaults(NotificationCompat.DEFAULT_SOUND)  
		.setVibrate(new long[] { 1000, 1000})  
		.setWhen(when)
		.setAutoCancel(true)  
		.setContentIntent(pIntent)  
		.setContentText(post);   
			
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);  
		// pass the Notification object to the system
		notificationManager.notify(iwhen, mNotification.build());  
	}

	/*
	 * Registers with GCM unless a registration id is already stored.
	 */
	public static void registerGCM(Context context) {
		// Both checks throw if the device lacks GCM support or the manifest is missing the
		// required entries, so they run before any registration attempt.
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);

		String registrationId = GCMRegistrar.getRegistrationId(context);
		Log.i(TAG, "registrationId = " + registrationId);

		if (Utils.isEmpty(registrationId)) {
			Log.i(TAG, " First time registration --> registrationId = "
					+ registrationId);
			// Registration is asynchronous: the id arrives later through onRegistered, not as a
			// return value.
			GCMRegistrar.register(context, AppConfig.GOOGLE_PROJECT_ID);
		} else {
			Log.i(TAG, "Already Registered --> registrationId = " + registrationId);
		}
	}
}
