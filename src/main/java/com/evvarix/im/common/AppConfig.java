/*
 * Holds shared constants: the preferences file name and keys used with Utils, the GCM sender id
 * used for registration, and the app's start address.
 */
package com.evvarix.im.common;

public class AppConfig {
	
	public static final String PREF_NAME = "evvarix";
	public static final String KEY_DEVICE_ID = "device_id";
	public static final String KEY_REGISTRATION_ID = "registration_id";
	
	/*
	Google API Project Number of GCM
	*/
	public static final String GOOGLE_PROJECT_ID = "YOUR_GCM_SENDER_ID";
	public static final String APP_URL = "http://intranet.example/news/index";
}
