/*
 * Stand-in for Google's GCM client library (gcm.jar): starts the app's own
 * GCMIntentService with each broadcast of GCM.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		String service = context.getPackageName() + ".GCMIntentService";
		// Holds no wake lock, unlike gcm.jar.
		context.startService(new Intent(intent).setClassName(context, service));
	}
}
