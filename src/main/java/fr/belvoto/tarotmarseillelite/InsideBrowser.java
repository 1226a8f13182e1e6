/*
 * Loads the page named by the urlInside extra in a WebView under a custom title bar and keeps
 * later links in that view, except market links, which go to another app.
 */
package fr.belvoto.tarotmarseillelite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.analytics.GoogleAnalytics;

public class InsideBrowser extends Activity {
	WebView webView;
	String currentUrl;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);

		// The custom title must be requested before setContentView, and its layout set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.browserinside);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		Bundle extras = getIntent().getExtras();
		// The launching intent must carry a urlInside extra.
		currentUrl = extras.getString("urlInside");

		webView = (WebView) findViewById(R.id.webkit);

		webView.setHorizontalScrollBarEnabled(false);
		webView.requestFocus(View.FOCUS_DOWN);

		WebSettings webSettings = webView.getSettings();

		// Ensure javascript is enabled for this activity.
		webSettings.setJavaScriptEnabled(true);

		webView.setWebViewClient(new UrlRedirectClient());
		webView.loadUrl(currentUrl);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Send a pageview to Google Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Send a pageview to Google Analytics
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	private class UrlRedirectClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Compares the first six characters with market ignoring case; a match is opened by
			// whichever app handles ACTION_VIEW and this browser closes.
			if (url.substring(0, 6).equalsIgnoreCase("market")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				finish();
			} else {
				view.loadUrl(url);
			}
			// Returning true means the WebView does not load the URL on its own.
			return true;
		}
	}
}
