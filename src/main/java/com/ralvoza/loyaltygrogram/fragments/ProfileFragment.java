/*
 * Shows the member's loyalty card and profile details, with a card that flips and a menu entry
 * that opens profile editing in a web page. onCreateView picks its path by whether the inflated
 * layout contains imghiden. With it, the profile is fetched through async_post_entity when online,
 * or read from the profile.obj cache when offline, and drawn by renderUI. Without it,
 * HomeFragment's bars are hidden and the cached profile is drawn by renderUILand. renderUI also
 * writes values other screens read: the tier colour and label in the LoyaltyProgram preferences,
 * HomeFragment.points and the Utils avatar fields.
 */
package com.ralvoza.loyaltygrogram.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.org.utilities.Utils;
import com.tekle.oss.android.animation.AnimationFactory;
import com.bratezo.whotels.R;
import com.ralvoza.loyaltygrogram.ProfileDeatilItem;
import com.ralvoza.loyaltygrogram.ProfileDetailListAdapter;
import com.ralvoza.loyaltygrogram.entity.Login;
import com.ralvoza.loyaltygrogram.entity.Profile;
import com.ralvoza.travelguide.CustomImageView;
import com.ralvoza.travelguide.NavigationDrawerActivity;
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

/**
 * Implements FlipCompleteListener so AnimationFactory can report finished flips. The
 * OnClickListener method is empty, while the flip buttons use their own anonymous listeners.
 */
@SuppressLint("DefaultLocale")
public class ProfileFragment extends Fragment implements
		AnimationFactory.FlipCompleteListener, View.OnClickListener {
	/**
	 * Taken from the inflated view in onCreateView, so the broadcast methods only work after the
	 * view exists.
	 */
	private Context context;
	ViewFlipper cardView;
	ImageView cardFront, cardBack;
	ImageButton rightFlip, leftFlip;
	/**
	 * These flags record which button started the current flip, so the matching completion
	 * callback brings back the other button.
	 */
	private boolean rightFlipIconClicked, leftFlipIconClicked;
	private Profile profile;
	private Login login;

	ActionBarActivity mActivity;
	private SharedPreferences sp;
	private String masterColor;
	private LinearLayout noInternetBar;
	public ProgressDialog pDialog;

	private ProfileDetailListAdapter adapter;
	private ListView lvDetails;
	private TextView tvPoints;
	private View view;
	private ImageView cardBottomImage;
	private RelativeLayout cardBG,landBG;
	private ImageView imghiden;
	private AQuery aq;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Code to set orientation as sensor

		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		super.onCreateView(inflater, container, savedInstanceState);
		aq = new AQuery(getActivity());
		mActivity = (ActionBarActivity) getActivity();
		view = inflater.inflate(R.layout.profile_activity, null);

		context = view.getContext();
		// The caller must pass a Login under "login". Its member number and security token feed
		// both the profile request and the edit-profile URL.
		this.login = (Login) getArguments().getSerializable("login");
		sp = mActivity.getSharedPreferences("LoyaltyProgram",
				Context.MODE_PRIVATE);		

		// Without this, onCreateOptionsMenu is not called and the edit-profile entry never
		// appears.
		setHasOptionsMenu(true);

		rightFlipIconClicked = false;
		leftFlipIconClicked = false;

		rightFlip = (ImageButton) view.findViewById(R.id.imageButtonFlipRight);
		leftFlip = (ImageButton) view.findViewById(R.id.imageButtonFlipLeft);
		cardView = (ViewFlipper) view.findViewById(R.id.viewFlipper);
		// Both flags are still false here, so the completion callbacks of this opening flip leave
		// the buttons as they are.
		AnimationFactory.flipTransition(cardView,
				AnimationFactory.FlipDirection.LEFT_RIGHT);
		AnimationFactory.setFlipCompleteListener(this);
		rightFlip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pressing right hides this button, and flipInComplete then reveals the left one,
				// so the two buttons swap after the flip.
				rightFlipIconClicked = true;
				leftFlipIconClicked = false;
				rightFlip.setVisibility(View.GONE);
				AnimationFactory.flipTransition(cardView,
						AnimationFactory.FlipDirection.LEFT_RIGHT);
			}
		});

		leftFlip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the right button: flipOutComplete reveals the right button once this
				// flip ends.
				leftFlipIconClicked = true;
				rightFlipIconClicked = false;
				leftFlip.setVisibility(View.GONE);
				AnimationFactory.flipTransition(cardView,
						AnimationFactory.FlipDirection.LEFT_RIGHT);
			}
		});

		
		imghiden=(ImageView) view.findViewById(R.id.imghiden);
		// Whether imghiden is in the inflated layout decides between the full profile screen and
		// the card-only screen drawn by renderUILand.
		if (imghiden!=null) {
			if (!AppConstant.HaveNetworkConnection(mActivity)) {
				noInternetBar = (LinearLayout) view
						.findViewById(R.id.profileInternetBar);
				noInternetBar.setVisibility(View.VISIBLE);
			}
			// Connectivity is checked again to choose the data source. When online, the details
			// stay empty until the request's callback renders them.
			if (AppConstant.HaveNetworkConnection(getActivity())) {
				try {
					async_post_entity();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				// When offline with no cached profile, nothing is rendered and only the
				// no-internet bar shows.
				profile = (Profile) Utils.readProfile("profile.obj");
				if (profile != null) {
					renderUI(profile);
				}
			}
			HomeFragment.bottomeLayout.setVisibility(View.VISIBLE);
			HomeFragment.actionBar.show();
		}else {
			HomeFragment.actionBar.hide();
			HomeFragment.bottomeLayout.setVisibility(View.GONE);

			 profile = (Profile) Utils.readProfile("profile.obj");

			if (profile!= null) {
				renderUILand(profile);
			}
			
		}



		return view;

	}

	public void broadCastTest(){

		Intent intent = new Intent();
		intent.setAction("ax.androidexample.mybroadcast");
		context.sendBroadcast(intent);


	}
	
	public void broadcastIntent(){

		Intent i = new Intent();
		i.setAction("com.example.SendBroadcast");
		// FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in applications that are in the stopped
		// state also get this broadcast.
		i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		context.sendBroadcast(i);


		
	}
	
	
	

	/**
	 * Posts a getProfile request. The JSON body is passed through Utils.getJWWTString and sent as
	 * a single UTF-8 form field named data. The "%entity" key tells AQuery to use that entity as
	 * the POST body, and the reply is parsed as a JSONObject for the callback. The method returns
	 * at once, and rendering happens later in the callback.
	 */
	public void async_post_entity() throws UnsupportedEncodingException {
		String url = Utils.BASE_URL;

		JSONObject b = new JSONObject();

		try {

			b.put("lang", "EN");
			b.put("method", "getProfile");
			b.put("username", login.data.memberNo);
			b.put("securityToken", login.data.securityToken);
			b.put("iat", "" + Utils.getCurrentTimeInSeconds());
			b.put("jti", "20685565401393440000");

		} catch (JSONException e) {

			// A failed put is only logged, and the request still goes out with the fields added so
			// far.
			e.printStackTrace();
		}

		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("data", Utils.getJWWTString(b
				.toString())));

		HttpEntity entity = new UrlEncodedFormEntity(postParams, "UTF-8");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("%entity", entity);

		aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// No response, or any "error" anywhere in the response text, in any case, counts as a
				// failure. It closes the activity, clears KeepLoggedIn and LP_Login and writes a null
				// login.obj.
				if (json == null || json.toString().toLowerCase().indexOf("error") != -1) {
					mActivity.finish();
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("KeepLoggedIn", false);
					editor.remove("LP_Login");
					editor.commit();
					Utils.writeProfile(null, "login.obj");
				} else {
					try {
						Gson gson = new Gson();
						profile = new Profile();
						// Gson maps only the "data" member onto Profile. If that member is
						// missing, getJSONObject throws and the exception is logged; nothing is
						// cached or drawn, and profile stays the empty instance from the line
						// above.
						profile = gson.fromJson(json.getJSONObject("data")
								.toString(), Profile.class);
						// The profile is cached before rendering, so OffersFragment and later
						// offline opens read the same profile.
						Utils.writeProfile(profile, "profile.obj");
						renderUI(profile);
						// This runs after renderUI, so the screen still shows the previous profile
						// sync time, or the current time on the first sync.
						Utils.setCurrSyncTime(view.getContext(),"profile");
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	@SuppressLint("DefaultLocale")
	private void renderUI(Profile response) {
		ArrayList<ProfileDeatilItem> data = new ArrayList<ProfileDeatilItem>();

		ProfileDeatilItem nameItem = new ProfileDeatilItem("Name",
				profile.fullName);
		data.add(nameItem);

		ProfileDeatilItem emailItem = new ProfileDeatilItem("Email",
				profile.details.email);
		data.add(emailItem);

		// Example: tier label "Gold" and member ID "M42" give the row value "Gold-M42".
		ProfileDeatilItem accountItem = new ProfileDeatilItem("Account",
				profile.tier.label+"-"+profile.memberID);
		data.add(accountItem);

		ProfileDeatilItem peakCodeItem = new ProfileDeatilItem("Peak Code",
				profile.pin);
		data.add(peakCodeItem);

		SharedPreferences sp = mActivity.getSharedPreferences("LoyaltyProgram",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Color.parseColor throws on strings it cannot read, so the tier colour from the server
		// must be in a form such as "#d2910c".
		masterColor = profile.tier.color;
		editor.putString("LP_MasterColor", masterColor);
		editor.putString("LP_MasterLabel", profile.tier.label);
		// commit writes synchronously, so a screen opened next, such as OffersFragment, reads this
		// colour.
		editor.commit();

		view.setBackgroundColor(Color.parseColor(masterColor));
		mActivity.getSupportActionBar().setTitle("Profile");

		mActivity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(masterColor)));

		lvDetails = (ListView) view.findViewById(R.id.lvDetail);
		adapter = new ProfileDetailListAdapter(mActivity);
		adapter.setHeadingColor(masterColor);

		adapter.setData(data);
		lvDetails.setAdapter(adapter);

		// This must come after setAdapter, because updateListViewHeight returns early when no
		// adapter is set. It sets the list's height to the sum of its rows.
		updateListViewHeight(lvDetails);

		setFont();
		
		TextView tvUserNameb = (TextView) view.findViewById(R.id.userNameB);
		tvUserNameb.setText(profile.fullName.toUpperCase());
		tvUserNameb.setTypeface(AppConstant.GothamBook(mActivity));
		
		TextView tvUserNameA = (TextView) view.findViewById(R.id.userNameA);
		tvUserNameA.setText(profile.fullName.toUpperCase());
		tvUserNameA.setTypeface(AppConstant.GothamBook(mActivity));
				

		TextView tvCardType = (TextView) view.findViewById(R.id.cardType);
		tvCardType.setText(profile.tier.label.toUpperCase());
		tvCardType.setTypeface(AppConstant.GothamBook(mActivity));

		TextView tvCardNumber = (TextView) view.findViewById(R.id.cardNumber);
		tvCardNumber.setText(profile.memberID.toUpperCase());
		tvCardNumber.setTypeface(AppConstant.GothamBook(mActivity));
		TextView tvLastSynced = (TextView) view.findViewById(R.id.tvLastSynced);
		if (!Utils.getCurrSyncTime(view.getContext(),"profile").equalsIgnoreCase("")) {
			tvLastSynced.setText("last synced at: "+Utils.getCurrSyncTime(view.getContext(),"profile"));

		}else {
			tvLastSynced.setText("last synced at: "+Utils.getCurrentTime());

		}
		
		ImageView imgUser = (ImageView) view.findViewById(R.id.imgUser);

		TextView tvPoints = (TextView) view.findViewById(R.id.tvHeaderPoints);
		tvPoints.setText(profile.totalPoints + " points");
		// The total is copied into the static HomeFragment.points field, where other code can read
		// it.
		HomeFragment.points = profile.totalPoints;

		cardBG = (RelativeLayout) view.findViewById(R.id.cardBG);
		cardBottomImage = (ImageView) view.findViewById(R.id.cardBottomImage);
		// Labels are matched ignoring case, and a tier outside these four keeps the layout's
		// default card artwork.
		if (profile.tier.label.equalsIgnoreCase("basic")) {
			cardBottomImage.setImageResource(R.drawable.card_red);
			cardBG.setBackgroundResource(R.drawable.back_red);

		} else if (profile.tier.label.equalsIgnoreCase("navigator")) {
			cardBG.setBackgroundResource(R.drawable.back_blue);
			cardBottomImage.setImageResource(R.drawable.card_green);

		} else if (profile.tier.label.equalsIgnoreCase("gold")) {
			cardBG.setBackgroundResource(R.drawable.back_gold);
			cardBottomImage.setImageResource(R.drawable.card_gold);

		} else if (profile.tier.label.equalsIgnoreCase("silver")) {
			cardBG.setBackgroundResource(R.drawable.back_silver);
			cardBottomImage.setImageResource(R.drawable.card_silver);

		}
		
		CustomImageView cardTopImg=(CustomImageView) view.findViewById(R.id.cardTopImageA);
		aq.id(cardTopImg).image(profile.custImage);
		aq.id(R.id.qrImageView).image(profile.qrCode);
		


		// These static fields drive the avatar in OffersFragment. With no member image, the path
		// is reset to "" along with the flag.
		if (profile.memberImage.exists) {
			String url=profile.memberImage.url;
			aq.id(imgUser).image(url);
			Utils.isAvtarExist=true;
			Utils.avatarPath=url;

		} else {
			Utils.isAvtarExist=false;
			Utils.avatarPath="";
		}
		if (pDialog!=null) {
			pDialog.dismiss();

		}

	}

	
	/**
	 * Card-only counterpart of renderUI, which also reads the profile field. It saves
	 * LP_MasterColor but not LP_MasterLabel. It draws the names, tier, member ID, tier artwork and
	 * customer image, closes pDialog if one is set and hides the navigation drawer.
	 */
	private void renderUILand(Profile response) {
		ArrayList<ProfileDeatilItem> data = new ArrayList<ProfileDeatilItem>();

		ProfileDeatilItem nameItem = new ProfileDeatilItem("Name",
				profile.fullName);
		data.add(nameItem);

		ProfileDeatilItem emailItem = new ProfileDeatilItem("Email",
				profile.details.email);
		data.add(emailItem);

		ProfileDeatilItem accountItem = new ProfileDeatilItem("Account",
				profile.tier.label+"-"+profile.memberID);
		data.add(accountItem);

		ProfileDeatilItem peakCodeItem = new ProfileDeatilItem("Peak Code",
				profile.pin);
		data.add(peakCodeItem);

		SharedPreferences sp = mActivity.getSharedPreferences("LoyaltyProgram",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		masterColor = profile.tier.color;
		editor.putString("LP_MasterColor", masterColor);
		editor.commit();

		TextView tvUserNameA = (TextView) view.findViewById(R.id.userNameA);
		tvUserNameA.setText(profile.fullName.toUpperCase());
        tvUserNameA.setTypeface(AppConstant.GothamBook(mActivity));

		TextView tvUserNameb = (TextView) view.findViewById(R.id.userNameB);
		tvUserNameb.setText(profile.fullName.toUpperCase());
		tvUserNameb.setTypeface(AppConstant.GothamBook(mActivity));

		TextView tvCardType = (TextView) view.findViewById(R.id.cardType);
		tvCardType.setText(profile.tier.label.toUpperCase());
		tvCardType.setTypeface(AppConstant.GothamBook(mActivity));


		TextView tvCardNumber = (TextView) view.findViewById(R.id.cardNumber);
		tvCardNumber.setText(profile.memberID.toUpperCase());
		tvCardNumber.setTypeface(AppConstant.GothamBook(mActivity));

		
		
		landBG = (RelativeLayout) view.findViewById(R.id.landBG);
		cardBottomImage = (ImageView) view.findViewById(R.id.cardBottomImage);
		// Uses the same case-insensitive tier match as renderUI, but with the land_ backgrounds
		// and the _land card images.
		if (profile.tier.label.equalsIgnoreCase("basic")) {
			landBG.setBackgroundResource(R.drawable.land_red);
			cardBottomImage.setImageResource(R.drawable.card_red_land);

		} else if (profile.tier.label.equalsIgnoreCase("navigator")) {
			landBG.setBackgroundResource(R.drawable.land_green);
			cardBottomImage.setImageResource(R.drawable.card_green_land);

		} else if (profile.tier.label.equalsIgnoreCase("gold")) {
			cardBottomImage.setImageResource(R.drawable.card_gold_land);
			landBG.setBackgroundResource(R.drawable.land_gold);

		} else if (profile.tier.label.equalsIgnoreCase("silver")) {
			cardBottomImage.setImageResource(R.drawable.card_silver_land);
			landBG.setBackgroundResource(R.drawable.land_sliver);

		}
		
		Log.e("path :: ", profile.custImage);
		ImageView cardTopImg=(ImageView) view.findViewById(R.id.cardTopImageA);
		aq.id(cardTopImg).image(profile.custImage);
		
		
		if (pDialog!=null) {
			pDialog.dismiss();

		}
		
		//hide navigation bar
		((NavigationDrawerActivity) mActivity).hideDrawer();

	}
	

	/**** Method for Setting the Height of the ListView dynamically. ****/
	public static void updateListViewHeight(ListView myListView) {
		// Sums the height of every row. The adapter builds each row fresh, and measure(0, 0)
		// passes unspecified specs, so each row reports its natural size.
		ListAdapter myListAdapter = myListView.getAdapter();
		if (myListAdapter == null) {
			return;
		}
		// measure every item to get the total height
		int totalHeight = 0;
		int size = myListAdapter.getCount();
		for (int i = 0; i < size; i++) {
			View listItem = myListAdapter.getView(i, null, myListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		// items plus dividers between them
		ViewGroup.LayoutParams params = myListView.getLayoutParams();
		// Example: four rows of 48 px with 2 px dividers give 4 * 48 + 2 * 3 = 198 px. With no
		// rows, size - 1 is -1, so the height becomes minus one divider height.
		params.height = totalHeight + (myListView.getDividerHeight() * (size - 1));
		myListView.setLayoutParams(params);
	}

	public void setFont() {

		// Only the points header gets the bold Roboto face, and it is looked up again from the
		// view on each call.
		tvPoints = (TextView) view.findViewById(R.id.tvHeaderPoints);
		tvPoints.setTypeface(AppConstant.RobotoBold(mActivity));

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.profile, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_edit_profile:
			try {
				// Builds the same hand-made payload as the offers screen and opens WebViewActivity
				// on the "profileEdit" page titled "Edit Profile". Any exception is only logged,
				// and the item still counts as handled.
				String data = "{\"username\":\""
						+ login.data.memberNo
						+ "\",\"securityToken\":\""
						+ login.data.securityToken
						+ "\",\"iat\":"
						+ Utils.getCurrentTimeInSeconds()
						+ ",\"jti\":20685565401393440000}";

				String url = String.format(
						AppConstant.getApiUrlForWebViewLive(AppConstant.URL_LP_WEBVIEW),
						"profileEdit", 1, "EN");
				url = url + "&data=" + Utils.getJWWTString(data);
				Intent i = new Intent(mActivity, WebViewActivity.class);
				i.putExtra("URL", url);
				i.putExtra("title", "Edit Profile");
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void flipOutComplete() {
		// A flip started by the left button brings the right button back 200 ms after the card
		// turns out. The flag is cleared first so that a later flip does not repeat this.
		if (leftFlipIconClicked) {
			leftFlipIconClicked = false;
			rightFlip.postDelayed(new Runnable() {
				public void run() {
					rightFlip.setVisibility(View.VISIBLE);
				}
			}, 200); // 200ms delay
		}
	}

	@Override
	public void flipInComplete() {
		// After a right-button flip, the left button reappears 200 ms later. Clearing the flag
		// after posting works because the runnable never reads it.
		if (rightFlipIconClicked) {
			leftFlip.postDelayed(new Runnable() {
				public void run() {
					leftFlip.setVisibility(View.VISIBLE);
				}
			}, 200); // 200ms delay
			rightFlipIconClicked = false;
		}
	}

	@Override
	public void onClick(View v) {

	}

}
