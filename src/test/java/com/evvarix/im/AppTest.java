/*
 * Robolectric tests that drive the app through its splash screen with and without network, the
 * main WebView's choice of URL, GCM registration answers and a pushed post that becomes a
 * notification. The tests set state through the app and read results back through Robolectric
 * shadows of the application, notification manager, dialogs and WebView. The helpers click and gcm
 * idle the loopers so that posted work has finished before anything is asserted.
 */
package com.evvarix.im;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.evvarix.im.activity.SplashScreenActivity;
import com.evvarix.im.activity.WebViewMainActivity;
import com.evvarix.im.common.AppConfig;
import com.evvarix.im.common.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private static final String PAGE = "http://intranet.example/news/7";
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launchOnline() throws Exception {
		// The splash is expected to copy this ANDROID_ID into the stored device id, checked below.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
		SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		assertTrue(splash.findViewById(R.id.image_splash).isShown());
		assertEquals("abc", Utils.getPreferenceString(app, AppConfig.KEY_DEVICE_ID));
		assertEquals(AppConfig.GOOGLE_PROJECT_ID, shadowOf(app).getNextStartedService().getStringExtra("sender"));
		// Real time passes here, 2.5 seconds, before the main activity is expected to have been
		// started and the splash to be finishing.
		Thread.sleep(2500);
		assertEquals(WebViewMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void launchOfflineRetriesOrCancels() {
		ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network the positive button only repeats the check: the dialog stays up
		// and no service is started until the saved network is restored.
		shadowOf(network).setActiveNetworkInfo(null);
		SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		AlertDialog dialog = click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.internet_spashscreen_check), shadowOf(dialog).getMessage());
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(app).getNextStartedService());
		shadowOf(network).setActiveNetworkInfo(online);
		click(AlertDialog.BUTTON_POSITIVE);
		assertNotNull(shadowOf(app).getNextStartedService());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainScreenShowsIntranetOrPushedPage() {
		Utils.setPreferenceString(app, AppConfig.KEY_DEVICE_ID, "abc");
		// Without an evvarix_url extra the URL is APP_URL plus deviceId=abc and an empty regId,
		// since this test stores no registration id.
		assertEquals(AppConfig.APP_URL + "?deviceId=abc&regId=", loadedUrl(Robolectric.setupActivity(WebViewMainActivity.class)));
		Intent intent = new Intent(app, WebViewMainActivity.class).putExtra("evvarix_url", PAGE);
		ActivityController<WebViewMainActivity> main = Robolectric.buildActivity(WebViewMainActivity.class, intent).setup();
		assertEquals(PAGE, loadedUrl(main.get()));
		// newIntent on the running activity goes through onNewIntent, so the changed extra, PAGE +
		// "8", is loaded into the same WebView.
		assertEquals(PAGE + "8", loadedUrl(main.newIntent(intent.putExtra("evvarix_url", PAGE + "8")).get()));
	}

	@Test
	public void registration() {
		gcm("REGISTRATION", "registration_id", "id1");
		assertEquals("id1", Utils.getPreferenceString(app, AppConfig.KEY_REGISTRATION_ID));
		assertTrue(GCMIntentService.isRegistrationIdChanged);
		GCMIntentService.registerGCM(app);
		assertNull(shadowOf(app).getNextStartedService());
		// A second answer with the same id leaves isRegistrationIdChanged false.
		gcm("REGISTRATION", "registration_id", "id1");
		assertFalse(GCMIntentService.isRegistrationIdChanged);
		// An empty registration_id is still non-null, so the stub takes it as a registration and
		// stores the empty string.
		gcm("REGISTRATION", "registration_id", "");
		assertEquals("", Utils.getPreferenceString(app, AppConfig.KEY_REGISTRATION_ID));
		assertTrue(GCMIntentService.isRegistrationIdChanged);
		// These two answers leave nothing stored to check, so only their log lines are asserted.
		gcm("REGISTRATION", "error", "ACCOUNT_MISSING");
		gcm("REGISTRATION", "unregistered", app.getPackageName());
		String log = ShadowLog.getLogsForTag(GCMIntentService.class.getName()).toString();
		assertTrue(log.contains("Received error: ACCOUNT_MISSING") && log.contains("Device unregistered"));
	}

	@Test
	public void pushedPostBecomesNotification() {
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		// A message with only a CMD extra leaves the notification manager empty.
		gcm("RECEIVE", "CMD", "RST_FULL");
		assertEquals(0, shadowOf(manager).size());
		gcm("RECEIVE", "post", "Canteen closed", "url", PAGE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Company Intranet", shadowOf(notification).getContentTitle().toString());
		assertEquals("Canteen closed", shadowOf(notification).getContentText().toString());
		assertEquals("Canteen closed", shadowOf(notification).getBigText().toString());
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
		// A later message carrying only a url must leave the intent saved in the earlier
		// notification alone, so it still holds PAGE.
		gcm("RECEIVE", "url", PAGE + 8);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(WebViewMainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(PAGE, open.getStringExtra("evvarix_url"));
	}

	private static AlertDialog click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// The click may post work to the main looper, so it runs before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String loadedUrl(Activity main) {
		return shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/* plays GCM's broadcast, then Android's part: starts the service that the receiver asked for */
	private void gcm(String action, String... extras) {
		Intent intent = new Intent("com.google.android.c2dm.intent." + action).addCategory(app.getPackageName());
		// extras come in key, value pairs, so an odd count throws ArrayIndexOutOfBoundsException;
		// gcm("RECEIVE", "post", "x", "url", PAGE) puts post=x and url=PAGE.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		// startCommand queues the intent on the IntentService's own worker looper; idling every
		// looper afterwards runs onHandleIntent before the caller asserts.
		Robolectric.buildService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
	}
}
