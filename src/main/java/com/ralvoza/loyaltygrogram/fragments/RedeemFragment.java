/*
 * Shows the member's open vouchers and a link to the full vouchers web page. onCreateView sets up
 * the header (points from HomeFragment.points, background from the LP_MasterColor preference, a
 * last-sync label). It then either posts a getOpenVouchers request through AQuery or, when
 * offline, reads the cached "voucher.obj". A successful response is parsed with Gson into
 * openVouchersList, cached and drawn by renderUI, which tags each row's view button with its list
 * index. onClick reads that index back against the same openVouchersList field, so the field must
 * still hold the list that was rendered.
 */
package com.ralvoza.loyaltygrogram.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.org.utilities.Utils;
import com.bratezo.whotels.R;
import com.ralvoza.loyaltygrogram.VoucherActivity;
import com.ralvoza.loyaltygrogram.entity.Login;
import com.ralvoza.loyaltygrogram.entity.OpenVouchersList;
import com.ralvoza.travelguide.WebViewActivity;
import com.ralvoza.travelguide.constants.AppConstant;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemFragment extends Fragment implements OnClickListener {
	private View	view;
	private TextView tvVoucherShop, redeemHeading;
	private LinearLayout noInternetBar;
	private AQuery		aq;
	ActionBarActivity	mActivity;
	public ProgressDialog pDialog;
	String masterColor;
	SharedPreferences sp;


	/**
	 * Read from the fragment arguments under "login"; its memberNo and securityToken go into every
	 * request and web-view link built here.
	 */
	private Login		login;
	/**
	 * Set either by the network callback or from the "voucher.obj" cache. It stays null when
	 * offline with no cache, and then no rows exist to click.
	 */
	private OpenVouchersList openVouchersList;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Portrait is requested before the view is built.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreateView(inflater, container, savedInstanceState);

		aq = new AQuery(getActivity());
		mActivity = (ActionBarActivity) getActivity();
		view = inflater.inflate(R.layout.redeem_activity, null);
		// Shown before any work. It is closed at the end of the offline branch, or in
		// async_post_entity right after the request is handed to AQuery, which delivers its
		// callback later.
		pDialog = ProgressDialog.show(view.getContext(), "Please wait", "Loading...", true);

		// Requires arguments holding a serialized Login under "login"; if getArguments() returned
		// null this line would throw.
		login = (Login) this.getArguments().getSerializable("login");
		mActivity.getSupportActionBar().setTitle("Redeem");

		ImageView imgUser = (ImageView) view.findViewById(R.id.imgUser);
        if (Utils.isAvtarExist) {
           aq.id(imgUser).image(Utils.avatarPath);
        }
		sp = mActivity.getSharedPreferences("LoyaltyProgram", Context.MODE_PRIVATE);

		masterColor = sp.getString("LP_MasterColor", "#d2910c");
		// Until the profile screen stores LP_MasterColor, HomeFragment's default colour is used.
		// Color.parseColor does not accept a malformed value.
		view.setBackgroundColor(Color.parseColor(masterColor));

		TextView points = (TextView) view.findViewById(R.id.tvHeaderPoints);
		points.setTypeface(AppConstant.RobotoBold(mActivity));
		// Uses the static points value as it stands when this view is created; the text is not
		// updated if that value changes later.
		points.setText(HomeFragment.points+" points");

		redeemHeading = (TextView)view.findViewById(R.id.redeemHeading);
		redeemHeading.setTypeface(AppConstant.RobotoLight(mActivity));

		tvVoucherShop = (TextView) view.findViewById(R.id.textView1);
		tvVoucherShop.setTypeface(AppConstant.RobotoLight(mActivity));

		TextView redeemDesc = (TextView)view.findViewById(R.id.redeemDesc);
		redeemDesc.setTypeface(AppConstant.RobotoRegular(mActivity));

		TextView tvLastSynced = (TextView)view.findViewById(R.id.tvLastSynced);

        // An empty stored time for the "redeem" key means no fetch has been recorded, so the label
        // falls back to the current time instead.
        if(!Utils.getCurrSyncTime(view.getContext(),"redeem").equalsIgnoreCase("")){

            tvLastSynced.setText("last synced at: "+Utils.getCurrSyncTime(view.getContext(),"redeem"));

        } else {

            tvLastSynced.setText("last synced at: "+Utils.getCurrentTime());

        }

		Button btnViewMore = (Button) view.findViewById(R.id.btnViewAll);
		// Opens the vouchers web page. The claims text carries member number, token and the
		// current time in seconds. It is passed through Utils.getJWWTString and appended as the
		// data query parameter to a URL filled with section "vouchers", 1 and "EN". Any exception
		// is printed and no page opens.
		btnViewMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "";
				try {

					long iat = Utils.getCurrentTimeInSeconds();
					// Here iat is written as a JSON number, whereas async_post_entity puts it in
					// as a string.
					String txt = "{\"username\":\""+login.data.memberNo+"\",\"securityToken\":\""+login.data.securityToken+"\",\"iat\":"+iat+",\"jti\":20685565401393440000}";
					String lang = "EN";
					url = String.format(AppConstant.getApiUrlForWebViewLive(AppConstant.URL_LP_WEBVIEW), "vouchers", 1,lang);
					url += "&data="+Utils.getJWWTString(txt);
					Intent i = new Intent(mActivity,WebViewActivity.class);
					i.putExtra("URL", url);
					i.putExtra("title","Vouchers");
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});


		// The offline bar is only ever made visible; nothing in this class hides it again.
		if(!AppConstant.HaveNetworkConnection(mActivity)){
			noInternetBar = (LinearLayout) view.findViewById(R.id.redeemInternetBar);
			noInternetBar.setVisibility(View.VISIBLE);
		}

		/** ------------------------------------ - async call for data */
		if (AppConstant.HaveNetworkConnection(mActivity)) {
			try {
				async_post_entity();
			} catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
			// Offline path: no request is made. A missing cache leaves the list and its heading
			// hidden, and only the dialog is dismissed.
			openVouchersList = (OpenVouchersList) Utils.readProfile("voucher.obj");
			if (openVouchersList != null) {
				renderUI(openVouchersList);
			}
			pDialog.dismiss();
        }
		return view;

	}

    /** method to render ui */
    private void renderUI(OpenVouchersList openVouchersList){
        // Rows are appended to openVoucherLayout without removing existing children, so every call
        // adds a full set. The heading is switched on only for a non-empty list and is never
        // switched off here.
        LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.openVoucherLayout);
        if(openVouchersList.data.size() > 0){
            redeemHeading.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < openVouchersList.data.size(); i++) {
            View v = mActivity.getLayoutInflater()
                    .inflate(R.layout.voucher_item, null);
            v.findViewById(R.id.viewVoucherTv).setOnClickListener(this);
            // The tag is the row's position in openVouchersList.data (the third row gets 2), and
            // onClick uses it as the index.
            v.findViewById(R.id.viewVoucherTv).setTag(i);
            ((TextView) v.findViewById(R.id.voucherNumTv))
                    .setText("Voucher No: "+openVouchersList.data.get(i).voucherNo);
            ((TextView) v.findViewById(R.id.ammountTv))
                    .setText("Amount: "+openVouchersList.data.get(i).value+" "+openVouchersList.data.get(i).currency);
            linearLayout.addView(v);
        }



    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.viewVoucherTv:
                // The Integer tag selects the voucher. Its number, value, currency and TS go to
                // VoucherActivity as "number", "worth", "cur" and "data".
                int index = (Integer) v.getTag();
                Intent i = new Intent(getActivity(), VoucherActivity.class);
                i.putExtra("number", openVouchersList.data.get(index).voucherNo);
                i.putExtra("worth", openVouchersList.data.get(index).value);
                i.putExtra("cur", openVouchersList.data.get(index).currency);
                i.putExtra("data",openVouchersList.data.get(index).TS);
                getActivity().startActivity(i);
                break;
            default:
                break;
        }

	}

	/**
	 * Builds the getOpenVouchers claims (language, member number, token, iat as a string) and
	 * wraps the Utils.getJWWTString result as a UTF-8 form field named "data". It then posts that
	 * to Utils.BASE_URL. A JSONException is only printed, so an incomplete object would still be
	 * sent; the encoding exception is thrown to the caller.
	 */
	public void async_post_entity() throws UnsupportedEncodingException {
		String url = Utils.BASE_URL;

		JSONObject b = new JSONObject();
		try {
			b.put("lang","EN");
			b.put("method", "getOpenVouchers");
			b.put("username", login.data.memberNo);
			b.put("securityToken", login.data.securityToken);
			b.put("iat",""+ Utils.getCurrentTimeInSeconds());
			b.put("jti","20685565401393440000");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();

		pairs.add(new BasicNameValuePair("data", Utils.getJWWTString(b.toString())));
        HttpEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");

		Map<String, Object> params = new HashMap<String, Object>();
		// AQuery takes the "%entity" parameter as the raw request body, so the form entity is
		// posted as built.
		params.put("%entity", entity);

		aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {

				// No response, or any response whose text contains "error", in any case, counts as
				// failure. Failure finishes the activity, clears KeepLoggedIn and LP_Login and
				// overwrites the saved login with null, so the next start requires signing in again.
				if(json != null && !json.toString().toLowerCase().contains("error") && !json.toString().equals("")) {

					Gson gson = new Gson();
					// Success overwrites the field before rendering, so later row clicks index
					// into this list. The sync time is stored last, only after rendering.
					openVouchersList = gson.fromJson(json.toString(), OpenVouchersList.class);
                    Utils.writeProfile(openVouchersList, "voucher.obj");
                    renderUI(openVouchersList);
                    Utils.setCurrSyncTime(view.getContext(), "redeem");
				} else {
					mActivity.finish();
					SharedPreferences.Editor editor=sp.edit();
					editor.putBoolean("KeepLoggedIn", false);
					editor.remove("LP_Login");
					editor.commit();
					Utils.writeProfile(null, "login.obj");
				}
			}
		});
		pDialog.dismiss();

	}
}
