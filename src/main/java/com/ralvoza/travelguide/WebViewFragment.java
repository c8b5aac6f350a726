/*
 * Keeps the URL in a field separate from the WebView, so the calls can come in either order. A
 * setURL before onCreateView stores the URL for the view to load, and a setURL afterwards loads it
 * at once. onDestroyView drops the WebView, so a setURL between views only stores the URL.
 */
package com.ralvoza.travelguide;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratezo.whotels.R;

/**
 * Shows one web page. setURL may come before the view exists, or on a fragment already shown;
 * the URL is kept and loaded as soon as there is a WebView. The root is opaque and clickable
 * because some screens add this fragment over their own content.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends Fragment {

	private WebView webView;
	private String url;

	/**
	 * The fragment manager needs an empty public constructor to recreate the fragment.
	 */
	public WebViewFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.webview_fragment, container, false);
		webView = (WebView) rootView.findViewById(R.id.webView);

		WebSettings settings = webView.getSettings();
		// Pages that depend on JavaScript would not work without this.
		settings.setJavaScriptEnabled(true);
		// Overview mode together with a wide viewport zooms pages laid out for desktop screens so
		// they fit the screen width.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Links open in this WebView rather than in a browser.
		webView.setWebViewClient(new WebViewClient());

		if (url != null) {
			webView.loadUrl(url);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// A replaced fragment may be shown again later; its next view loads the kept URL.
		webView = null;
		super.onDestroyView();
	}

	public void setURL(String url) {
		this.url = url;
		// Loads right away only while a view exists; otherwise the next onCreateView loads the
		// stored URL.
		if (webView != null && url != null) {
			webView.loadUrl(url);
		}
	}
}
