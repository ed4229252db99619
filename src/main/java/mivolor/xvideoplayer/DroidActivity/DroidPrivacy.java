/*
 * Shows the page at the privacy_url string resource in a WebView, and the back image closes the
 * activity.
 */
package mivolor.xvideoplayer.DroidActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mivolor.xvideoplayer.maxplayer.hdvideoplayer.R;

public class DroidPrivacy extends Activity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.droid_common_activity_privacy);

		findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.petrol);
		webView.loadUrl(getResources().getString(R.string.privacy_url));
		// A plain WebViewClient keeps followed links inside this WebView.
		webView.setWebViewClient(new WebViewClient());
	}
}
