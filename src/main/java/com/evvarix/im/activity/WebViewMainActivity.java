/*
 * Shows one web page: the intent's evvarix_url extra, or else AppConfig.APP_URL with the stored
 * device and registration ids as query parameters. onCreate and onNewIntent both call loadPage, so
 * a later intent reloads the same WebView.
 */
package com.evvarix.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvarix.im.R;
import com.evvarix.im.common.AppConfig;
import com.evvarix.im.common.Utils;

public class WebViewMainActivity extends AppCompatActivity {

	WebView webview;
	private static final String TAG = WebViewMainActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web_view_main);
		initView();
		loadPage(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		loadPage(intent);
	}

	private void initView() {
		webview = findViewById(R.id.webview);
		// A plain WebViewClient makes followed links load in this WebView instead of another app.
		webview.setWebViewClient(new WebViewClient());
	}

	/* Shows the pushed page, else the intranet with this phone's ids */
	private void loadPage(Intent intent) {
		String url = intent.getStringExtra("evvarix_url");
		if (Utils.isEmpty(url)) {
			url = Uri.parse(AppConfig.APP_URL).buildUpon()
					.appendQueryParameter(Utils.DEVICE_ID, getPreference(AppConfig.KEY_DEVICE_ID))
					.appendQueryParameter(Utils.REG_ID, getPreference(AppConfig.KEY_REGISTRATION_ID))
					.build().toString();
		}
		Log.i(TAG, "url = " + url);
		webview.loadUrl(url);
	}

	private String getPreference(String key) {
		String value = Utils.getPreferenceString(WebViewMainActivity.this, key);
		// A missing id is still sent as an empty parameter, for example regId= before
		// registration.
		return value == null ? "" : value;
	}
}
