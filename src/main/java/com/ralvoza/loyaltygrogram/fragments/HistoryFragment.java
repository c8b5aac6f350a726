/*
 * Shows the member's points history as a list tinted with the stored tier colour. onCreateView
 * takes the Login from its arguments and opens a progress dialog. When online it posts a signed
 * getHistory request through AQuery; when offline it renders the history.obj cache instead. A
 * successful reply is parsed with Gson, cached and passed to renderUI, which turns each History
 * into an Offer row and closes the dialog, while a failed reply ends the session. The view-more
 * button opens the web history page in WebViewActivity.
 */
package com.ralvoza.loyaltygrogram.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.org.utilities.Utils;
import com.bratezo.whotels.R;
import com.ralvoza.loyaltygrogram.Offer;
import com.ralvoza.loyaltygrogram.OffersListAdapter;
import com.ralvoza.loyaltygrogram.entity.HistoryList;
import com.ralvoza.loyaltygrogram.entity.Login;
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

public class HistoryFragment extends Fragment{

	private View view;
	ActionBarActivity mActivity;
	SharedPreferences sp; 	
	String masterColor,masterLabel="";
	private ListView listView;
	private OffersListAdapter adapter;
	/**
	 * Must carry data with memberNo and securityToken; both the request body and the view-more URL
	 * read them.
	 */
	private Login login;
	private Button btnMore;
	public ProgressDialog pDialog;
	private LinearLayout noInternetBar;

	private AQuery aq;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Locks the host activity to portrait before the view is built.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreateView(inflater, container, savedInstanceState);
		aq = new AQuery(getActivity());

		// HomeFragment.createFragment puts the "login" argument here for every tab; without it
		// this is null and the request built later throws.
		login=(Login)getArguments().getSerializable("login");
		
		mActivity=(ActionBarActivity)getActivity();
		view = inflater.inflate(R.layout.history_activity,null);	
		
		// renderUI dismisses this dialog, as do an offline visit with nothing cached and a failed
		// request.
		pDialog = ProgressDialog.show(view.getContext(),
				"Please wait", "Loading...", true);
		
		mActivity.getSupportActionBar().setTitle("History");
		sp = mActivity.getSharedPreferences("LoyaltyProgram", Context.MODE_PRIVATE);
		// Until the profile screen stores them, HomeFragment's default colour and no tier label
		// are used.
		masterColor =sp.getString("LP_MasterColor","#d2910c");	
		masterLabel =sp.getString("LP_MasterLabel","");	
		
		// Color.parseColor throws IllegalArgumentException if the stored colour string is
		// malformed.
		view.setBackgroundColor(Color.parseColor(masterColor));
		
		ImageView imgUser=(ImageView)view.findViewById(R.id.imgUser);
		

		if(Utils.isAvtarExist){
			aq.id(imgUser).image(Utils.avatarPath);
		}
		
		// Points
		TextView points=(TextView)view.findViewById(R.id.tvHeaderPoints);
		points.setTypeface(AppConstant.RobotoBold(mActivity));
		// Reads the static counter on HomeFragment, which starts at 0; at that value the header
		// shows "0 points".
		points.setText(HomeFragment.points+" points");
        
		
		if (AppConstant.HaveNetworkConnection(getActivity())) {
			try {
				async_post_entity();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}			
		} else {
			// The offline path uses the last successful reply cached as history.obj. Null means
			// nothing has been cached yet, so the dialog is simply closed and the list stays
			// empty.
			HistoryList hisotryList = (HistoryList) Utils.readProfile("history.obj");
			if (hisotryList != null) {
				renderUI(hisotryList);
			} else {
				pDialog.dismiss();
			}
		}
		
		
		// Connectivity is checked again here, so the offline bar reflects the state at this moment
		// rather than the branch taken above.
		if (!AppConstant.HaveNetworkConnection(mActivity)) {
			noInternetBar = (LinearLayout) view.findViewById(R.id.historyInternetBar);
			noInternetBar.setVisibility(View.VISIBLE);
		} 
		
		return view;
	}

	/**
	 * Maps each History to an Offer row, matching type without regard to case. For a VOUCHER with
	 * hotelName "H", subType "S" and voucherNo "7", the second argument becomes "H S", the fifth
	 * "Voucher Number 7" and the last "VOUCHER S".
	 */
	private void renderUI(HistoryList hisotryList){
		ArrayList<Offer> offerList=new  ArrayList<Offer>();
		Offer obj;

		// Requires a non-null data list and a non-null type in every entry; if either is missing,
		// NullPointerException is thrown.
		for (int i = 0; i < hisotryList.data.size(); i++) {
			// Entries whose type matches no branch still add this blank Offer, so the list keeps
			// one row per entry.
			obj=new Offer(0, "", "","","","");
			if (hisotryList.data.get(i).type.equalsIgnoreCase("BONUSPTS")) {
				obj = new Offer(hisotryList.data.get(i).amount, hisotryList.data.get(i).hotelName,"Bonus Points",hisotryList.data.get(i).TS,"",hisotryList.data.get(i).type);

			} else if (hisotryList.data.get(i).type.equalsIgnoreCase("STAY")) {
				obj = new Offer(hisotryList.data.get(i).points, hisotryList.data.get(i).hotelName,hisotryList.data.get(i).type,hisotryList.data.get(i).arrival+" - "+ hisotryList.data.get(i).departure,"Reservation Number "+ hisotryList.data.get(i).resNo,hisotryList.data.get(i).type);
			} else if (hisotryList.data.get(i).type.equalsIgnoreCase("VOUCHER")) {
				obj = new Offer(hisotryList.data.get(i).points, hisotryList.data.get(i).hotelName+" "+hisotryList.data.get(i).subType,hisotryList.data.get(i).type,hisotryList.data.get(i).TS,"Voucher Number "+hisotryList.data.get(i).voucherNo,hisotryList.data.get(i).type+" "+hisotryList.data.get(i).subType);
			} 
			// This starts a separate if chain, but the five type strings are distinct, so at most
			// one branch replaces obj.
			if (hisotryList.data.get(i).type.equalsIgnoreCase("RETRCLAIM")) {
				obj = new Offer(hisotryList.data.get(i).points, hisotryList.data.get(i).hotelName,"",hisotryList.data.get(i).TS,"",hisotryList.data.get(i).type);
			} else if (hisotryList.data.get(i).type.equalsIgnoreCase("PROFACTION")) {
				obj = new Offer(hisotryList.data.get(i).points, "", "Profile Action",hisotryList.data.get(i).TS,"",hisotryList.data.get(i).type);
			} 
			
			offerList.add(obj);
		}
		
			// Status bar
			TextView tvLastSynced = (TextView) view.findViewById(R.id.tvLastSynced);
			// Utils keeps a sync time under the "history" key; while that is empty, the current
			// time is shown instead.
			if (!Utils.getCurrSyncTime(view.getContext(), "history").equalsIgnoreCase("")) {
				tvLastSynced.setText("last synced at: "+ Utils.getCurrSyncTime(view.getContext(), "history"));
			} else {
				tvLastSynced.setText("last synced at: "+ Utils.getCurrentTime());
			}
			
			listView=(ListView)view.findViewById(R.id.listViewHistory);
			btnMore=(Button)view.findViewById(R.id.btnViewMore1);
			btnMore.setBackgroundColor(Color.parseColor(masterColor));
			
			btnMore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						
						// Carries the same fields as the getHistory request body, without lang and
						// method, built by hand as a JSON string with jti written as a number.
						String dataString = "{\"username\":\""
								+ login.data.memberNo + "\",\"securityToken\":\""
								+ login.data.securityToken + "\",\"iat\":"
								+ Utils.getCurrentTimeInSeconds()
								+ ",\"jti\":20685565401393440000}";

						String urlToHit = String.format(AppConstant.getApiUrlForWebViewLive(AppConstant.URL_LP_WEBVIEW), "history",1,"EN");
						// The payload is passed through Utils.getJWWTString and sent as the data
						// query parameter.
						urlToHit +="&data="+Utils.getJWWTString(dataString);
						
						// Log without the signed token payload
						Log.d("History: ",urlToHit.split("&data=")[0]);
						
						Intent i = new Intent(mActivity,WebViewActivity.class);
						i.putExtra("URL", urlToHit);
						i.putExtra("title", "History");
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			adapter=new OffersListAdapter(mActivity);
			// The adapter receives the background colour and the stored tier label, which may be
			// empty.
			adapter.setHeadingColor(masterColor);
			adapter.setImagesAgainstColor(masterLabel);
			adapter.setData(offerList);
			listView.setAdapter(adapter);

			// Both the cached and the fresh rendering paths close the loading dialog here.
			pDialog.dismiss();
		
	}
	
	/**
	 * Builds the getHistory body, passes its text through Utils.getJWWTString and posts it as the
	 * UTF-8 form field data to Utils.BASE_URL; the reply arrives in the callback below.
	 */
	public void async_post_entity() throws UnsupportedEncodingException {
		
		String url= Utils.BASE_URL;
		
		
		JSONObject b = new JSONObject();
		try {
			b.put("lang", "EN");
			b.put("method", "getHistory");
			b.put("username", login.data.memberNo);
			b.put("securityToken", login.data.securityToken);
			b.put("iat", Utils.getCurrentTimeInSeconds());
			b.put("jti", "20685565401393440000");
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("data", Utils.getJWWTString(b.toString())));
			
		HttpEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
		Map<String, Object> params = new HashMap<String, Object>();
		// AQuery sends a parameter under the "%entity" key as the raw request body, so the request
		// becomes a POST of this form entity.
		params.put("%entity", entity);

		// API CALL
		aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {

			@SuppressLint("DefaultLocale")
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {

				// A null response, or text containing "error" in any case, ends the session. The
				// activity closes, KeepLoggedIn and LP_Login are cleared and the stored login is
				// overwritten with null.
				if (json == null || json.toString().toLowerCase().contains("error") || json.toString().equals("")) {
					// error
					
					pDialog.dismiss();
					// The activity is finished first; the preference and file clearing below still
					// run because finish only schedules the close.
					mActivity.finish();
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("KeepLoggedIn", false);
					editor.remove("LP_Login");
					editor.commit();
					Utils.writeProfile(null, "login.obj");
					return;
				}
				
				Gson gson = new Gson();
				// Gson fills data, message and status by matching the reply's top-level keys to
				// the HistoryList field names.
				HistoryList hisotryList = gson.fromJson(json.toString(), HistoryList.class);
				// Cached before rendering so that the next offline visit shows this reply.
				Utils.writeProfile(hisotryList, "history.obj");
				renderUI(hisotryList);
				// Stamped only after renderUI has read the stored time, so the status bar shows
				// the time stored before this reply arrived.
				Utils.setCurrSyncTime(view.getContext(), "history");
			}
		});

	}

}
