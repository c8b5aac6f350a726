/*
 * Shows the loyalty offers web page in a WebView on a screen locked to portrait. onCreateView
 * colours the view with the tier colour kept in the LoyaltyProgram preferences. It fills the
 * points header from the profile.obj cache and the avatar from the Utils fields that
 * ProfileFragment.renderUI sets, then records a new offers sync time. Last, it builds a data
 * payload from the Login in the fragment arguments, appends it to the offers URL and loads that
 * URL, with a progress dialog that stays up until the page finishes.
 */
package com.ralvoza.loyaltygrogram.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.org.utilities.Utils;
import com.bratezo.whotels.R;
import com.ralvoza.loyaltygrogram.entity.Login;
import com.ralvoza.loyaltygrogram.entity.Profile;
import com.ralvoza.travelguide.constants.AppConstant;

public class OffersFragment extends Fragment {

	private WebView webView;
	private ActionBarActivity mActivity;
	private SharedPreferences sp;
	private String masterColor;
	private Login login;

	private View view;
	private LinearLayout noInternetBar;
	private AQuery aq;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Code to set portrait as orientation
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreateView(inflater, container, savedInstanceState);
		mActivity = (ActionBarActivity) getActivity();

		aq = new AQuery(getActivity());
		view = inflater.inflate(R.layout.offers_activity, null);
		// The caller must pass arguments holding a Login under "login". Its member number and
		// security token go into the page payload below.
		login = (Login) getArguments().getSerializable("login");
		mActivity.getSupportActionBar().setTitle("Offers");
		sp = mActivity.getSharedPreferences("LoyaltyProgram", Context.MODE_PRIVATE);
		// Color.parseColor below throws on strings it cannot read, so a stored colour must be in a
		// form such as the default "#d2910c".
		masterColor = sp.getString("LP_MasterColor", "#d2910c");
		// ProfileFragment.renderUI stores LP_MasterColor from the profile tier; until then
		// HomeFragment's default colour is used.
		view.setBackgroundColor(Color.parseColor(masterColor));
		Profile profile = (Profile) Utils.readProfile("profile.obj");

		TextView points = (TextView) view.findViewById(R.id.tvHeaderPoints);
		points.setTypeface(AppConstant.RobotoBold(mActivity));
		// No points are shown until the profile screen has cached a profile.
		if (profile != null) {
			points.setText(profile.totalPoints+" points");
		}
		TextView tvLastSynced = (TextView) view.findViewById(R.id.tvLastSynced);
		// Shows the previously stored sync time, or the current time if none is stored, before
		// setCurrSyncTime below overwrites it with now.
		if (!Utils.getCurrSyncTime(view.getContext(),"offers").equalsIgnoreCase("")) {
			tvLastSynced.setText("last synced at: "+Utils.getCurrSyncTime(view.getContext(),"offers"));

		}else {
			tvLastSynced.setText("last synced at: "+Utils.getCurrentTime());

		}

		Utils.setCurrSyncTime(view.getContext(),"offers");
		
		ImageView imgUser = (ImageView) view.findViewById(R.id.imgUser);
		// isAvtarExist and avatarPath are static fields written by ProfileFragment.renderUI, so
		// the avatar only appears once a profile has been rendered in this process.
		if (Utils.isAvtarExist) {
			aq.id(imgUser).image(Utils.avatarPath);
		}
		// The payload is assembled by hand from the member number, the security token, the current
		// time in seconds as iat and a fixed jti. It is then passed through Utils.getJWWTString
		// and added to the URL as the data parameter.
		String data = "{\"username\":\""+login.data.memberNo+"\",\"securityToken\":\""+ login.data.securityToken+"\",\"iat\":"+Utils.getCurrentTimeInSeconds()+",\"jti\":20685565401393440000}";
		// The URL template from AppConstant is filled with the page name "offers", the number 1
		// and the language "EN".
		String url = String.format(AppConstant.getApiUrlForWebViewLive(AppConstant.URL_LP_WEBVIEW), "offers", 1, "EN");
		url = url + "&data=" + Utils.getJWWTString(data);
		final ProgressDialog progressBar = ProgressDialog.show(mActivity, mActivity.getString(R.string.pleaseWait), mActivity.getString(R.string.loading));
		webView = (WebView) view.findViewById(R.id.webViewOffers);
		webView.loadUrl(url);
		WebSettings settings = webView.getSettings();

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// The dialog is closed from onPageFinished, and isShowing keeps it from being dismissed
		// again when several pages finish.
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}
		});
		// When offline, the page load is still attempted; this only reveals the offers no-internet
		// bar.
		if (!AppConstant.HaveNetworkConnection(mActivity)) {
			noInternetBar = (LinearLayout) view.findViewById(R.id.offersInternetBar);
			noInternetBar.setVisibility(View.VISIBLE);
		}

		return view;
	}

}
