/*
 * Shows the registration web page full screen: it hides the action bar, builds the page URL, loads
 * it into a JavaScript-enabled WebView and keeps a progress dialog up until the WebView client
 * reports that the page has finished.
 */
package com.ralvoza.loyaltygrogram;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;

@SuppressLint("SetJavaScriptEnabled")
public class RegistrationActivity extends ActionBarActivity {

	ActionBarActivity mActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().hide();
		mActivity = this;		
		setContentView(R.layout.registration_activity);

		// Shown before loading starts and closed only by the onPageFinished callback below.
		final ProgressDialog progressBar = ProgressDialog.show(
				mActivity, mActivity.getString(R.string.pleaseWait), mActivity
				.getString(R.string.loading));

		// The template from AppConstant is filled with "register", 1 and "EN" in that order; a
		// template with more placeholders than these throws when it is formatted.
		String urlToHit = String.format(
				AppConstant.getApiUrlForWebViewLive(AppConstant.URL_LP_WEBVIEW), "register",
				1,"EN");
		Log.d("Register Webview: ", urlToHit);
		
		WebView webView = (WebView) findViewById(R.id.webViewRegistration);
		webView.loadUrl(urlToHit);	
	    
		WebSettings settings = webView.getSettings();
		 webView.getSettings().setLoadWithOverviewMode(true);
		    webView.getSettings().setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// Hide the progress dialog once the page has loaded
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished can fire more than once, for example across redirects, so the
				// dialog is dismissed only while it is still showing.
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}
		});

	}

	
}
