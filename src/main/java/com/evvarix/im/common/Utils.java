/*
 * Static helpers for connectivity checks, empty-string tests, duration formatting and
 * shared-preference access. String values live in the preferences file named by
 * AppConfig.PREF_NAME. The login flag lives in a separate file of its own.
 */
package com.evvarix.im.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;

public final class Utils {

	private static final String TAG = Utils.class.getName();
	public static final String REG_ID = "regId";
	public static final String DEVICE_ID = "deviceId";
	static String deviceId;
	String regId;

	/* Check the Internet Connection is available or not */
	public static boolean checkInternetConnection(Context _context) {

		ConnectivityManager conMgr = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// The result is true only when an active network exists and reports itself both available
		// and connected.
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {

			return true;
		} else {

			return false;
		}
	}

	public static boolean isEmpty(CharSequence str) {
		// A null value and a zero-length value are both treated as empty.
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}

	public static void setPreferenceString(Context context, String key,String value) {

		SharedPreferences mSharedPreferences = context.getSharedPreferences(AppConfig.PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = mSharedPreferences.edit();
		e.putString(key, value);
		// commit writes synchronously, so a value read right after this call sees the new string.
		e.commit();
	}

	public static String getPreferenceString(Context context, String key) {

		SharedPreferences mSharedPreferences = context.getSharedPreferences(AppConfig.PREF_NAME, Context.MODE_PRIVATE);
		// A missing key yields null rather than an empty string, and callers rely on this to
		// detect first runs.
		return mSharedPreferences.getString(key, null);
	}

	public static void setIsLoginremeber(Context context, boolean flag) {
		Log.i(TAG, "setIsLoginremeber flag = " + flag);
		SharedPreferences prefs = context.getSharedPreferences("MainAcivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isLogin", flag);
        editor.commit();
	}

	public static boolean getIsLoginremeber(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("MainAcivity", Context.MODE_PRIVATE);
        // The flag defaults to false when it has never been saved.
        Boolean flag = prefs.getBoolean("isLogin",false);
		Log.i(TAG, "getIsLogin flag = " + flag);
        return flag;
	}
	
	public static String durationInSecondsToString(int sec){
		final int hours = sec / 3600;
	    // For example, 3725 seconds gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3600 - 120 = 5
	    // seconds, formatted as "1:02:05".
	    final int minutes = sec / 60 - hours * 60;
	    final int seconds = sec - hours * 3600 - minutes * 60;
	    return String.format("%d:%02d:%02d", hours, minutes, seconds);
		
	}
}
