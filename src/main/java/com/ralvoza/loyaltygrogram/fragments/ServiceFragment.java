/*
 * Shows the service screen: header points from the cached profile, background colour from
 * preferences, a last-sync label, and buttons to call, email, open two fixed web pages or log out.
 * Location work follows the lifecycle. onResume first calls getUserLocation, which creates
 * mlocManager and registers this fragment for network updates. It then calls getCountryName, which
 * uses that manager and builds the GPSTracker, and onPause unregisters both. The country name
 * found there is the shared state the Call Us button reads to pick a phone number. Logout sends a
 * request through JsonFetecher and clears login state when the answer contains no error.
 */
package com.ralvoza.loyaltygrogram.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.brivofen.listeners.ApiResultListener;
import com.org.utilities.JsonFetecher;
import com.org.utilities.Utils;
import com.bratezo.whotels.R;
import com.ralvoza.loyaltygrogram.entity.Login;
import com.ralvoza.loyaltygrogram.entity.Logout;
import com.ralvoza.loyaltygrogram.entity.Profile;
import com.ralvoza.travelguide.WebViewActivity;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.helpers.GPSTracker;
import com.ralvoza.travelguide.helpers.Gps;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFragment extends Fragment implements LocationListener {

    private View view;
	private ActionBarActivity mActivity;
	private AQuery aq;
	private LinearLayout noInternetBar;
	private SharedPreferences sp;

	private Profile profile;
	private Login login;

	/**
	 * Null until the first onResume; getCountryName and onPause both depend on it having been
	 * created.
	 */
	private LocationManager mlocManager;
	/**
	 * Stays null until a GPS address yields a country; while it is null, Call Us only shows the
	 * unavailable toast.
	 */
	private String countryName;
	private Gps gps;
	private GPSTracker gpsTracker;

	public ProgressDialog pDialog;
	private String masterColor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreateView(inflater, container, savedInstanceState);

		mActivity = (ActionBarActivity) getActivity();
		aq = new AQuery(getActivity());

        view = inflater.inflate(R.layout.service_activity, null);
		// Dismissed in onResume, after the location setup has run.
		pDialog = ProgressDialog.show(view.getContext(), "Please wait", "Loading...", true);
		// Requires arguments holding a serialized Login under "login"; its member number and token
		// are used by the email and logout buttons.
		login = (Login) this.getArguments().getSerializable("login");
		mActivity.getSupportActionBar().setTitle("Service");
        sp = mActivity.getSharedPreferences("LoyaltyProgram",
                Context.MODE_PRIVATE);

        masterColor = sp.getString("LP_MasterColor", "#d2910c");
        view.setBackgroundColor(Color.parseColor(masterColor));

		// The header points come from the cached "profile.obj", not from the network; without
		// that cache none are shown.
		profile = (Profile) Utils.readProfile("profile.obj");
		if (profile != null) {
			((TextView)view.findViewById(R.id.tvHeaderPoints)).setText(profile.totalPoints+" points");
		}

        TextView tvLastSynced = (TextView)view.findViewById(R.id.tvLastSynced);
        if(!Utils.getCurrSyncTime(view.getContext(),"service").equalsIgnoreCase("")){
            tvLastSynced.setText("last synced at: "+Utils.getCurrSyncTime(view.getContext(),"service"));
        } else {
            tvLastSynced.setText("last synced at: "+Utils.getCurrentTime());
        }

		setFonts();

		if(!AppConstant.HaveNetworkConnection(mActivity)){
			noInternetBar = (LinearLayout) view.findViewById(R.id.servicesInternetBar);
			noInternetBar.setVisibility(View.VISIBLE);
		}
		ImageView imgUser = (ImageView) view.findViewById(R.id.imgUser);
        if (Utils.isAvtarExist) {
            aq.id(imgUser).image(Utils.avatarPath);
        }
		return view;
	}

	@Override
	public void onResume() {
		// Order matters: getCountryName calls mlocManager.isProviderEnabled, and mlocManager is
		// assigned in getUserLocation.
		getUserLocation();
		getCountryName();
        // The service sync time is recorded on every resume, whether or not a network is
        // available.
        Utils.setCurrSyncTime(view.getContext(), "service");
		pDialog.dismiss();
		super.onResume();


	}

	/**
	 * Stops the location updates that onResume requested, here and in the tracker; the next
	 * resume requests them again.
	 */
	@Override
	public void onPause() {
		mlocManager.removeUpdates(this);
		mlocManager.removeUpdates(gpsTracker);
		super.onPause();
	}

	/**
	 * Builds a fresh Gps callback and GPSTracker on each call. It tries for an address only when
	 * the GPS provider is enabled. A null address, or GPS being off, leaves countryName at its
	 * previous value.
	 */
	public void getCountryName() {

		// Status changes show one of three toasts. A disabled provider opens a dialog whose Enable
		// button goes to the system location settings and whose Cancel does nothing.
		gps = new Gps() {

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				switch (status) {
				case LocationProvider.OUT_OF_SERVICE:
					Toast.makeText(mActivity, mActivity.getString(R.string.location_out_service), Toast.LENGTH_SHORT).show();
					break;

				case LocationProvider.TEMPORARILY_UNAVAILABLE:

					Toast.makeText(mActivity, mActivity.getString(R.string.location_unavailable), Toast.LENGTH_SHORT).show();
					break;
				case LocationProvider.AVAILABLE:
					Toast.makeText(mActivity, mActivity.getString(R.string.location_available), Toast.LENGTH_SHORT).show();
					break;
				}

			}

			@Override
			public void onProviderDisabled(String provider) {
				new AlertDialog.Builder(mActivity).setTitle(mActivity.getString(R.string.location_service_required))
						.setMessage(mActivity.getString(R.string.gps_disabled))
						.setPositiveButton(mActivity.getString(R.string.enable), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								ServiceFragment.this.startActivity(intent);
							}
						}).setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).show();
			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onLocationChanged(Location location) {

			}
		};
		gpsTracker = new GPSTracker(mActivity, gps);

		// Only the GPS provider's state is checked here, while the updates registered in
		// getUserLocation come from the network provider.
		boolean gpsEnabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gpsEnabled) {

			// The options menu is enabled only on this path, when GPS is on.
			setHasOptionsMenu(true);

			// When the tracker cannot get a location it shows its own settings alert instead.
			if (gpsTracker.canGetLocation()) {
				Address address = gpsTracker.getAddress();
				if (address != null)
					countryName = address.getCountryName();
			} else {
				gpsTracker.showSettingsAlert();
			}

		}
	}

	public void getUserLocation() {
		mlocManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
		// Network-provider updates are requested with zero minimum time and distance, and this
		// fragment is the listener. This runs again on every resume; onPause removes them.
		mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.00f, this);
	}

	private void setFonts() {
		TextView points = (TextView) view.findViewById(R.id.tvHeaderPoints);
		points.setTypeface(AppConstant.RobotoBold(mActivity));

		TextView weAreHereToHelpText = (TextView) view.findViewById(R.id.tvServiceDesc);
		weAreHereToHelpText.setTypeface(AppConstant.RobotoRegular(mActivity));

		Button btnCallUs = (Button) view.findViewById(R.id.btnCallUs);
		btnCallUs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean countryExist = false;
				// countriesName and countriesPhoneNumbers are read as parallel arrays: the number
				// at the matching index is dialled. Matching is exact and case-sensitive, and the
				// loop does not stop at the first match.
				for (int i = 0; i < AppConstant.countriesName.length; i++) {
					if (countryName != null && !countryName.isEmpty() && countryName.equals(AppConstant.countriesName[i])) {
						String phone = AppConstant.countriesPhoneNumbers[i];
						// All whitespace is removed, so "+12 345 678" becomes "+12345678".
						phone = phone.replaceAll("\\s+", "");
						Log.i("PhoneNumber", phone);
						countryExist = true;
						// ACTION_DIAL opens the dialer with the number filled in; the user still
						// places the call.
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + phone));
						startActivity(intent);

					}
				}

				if (countryExist == false) {
					Toast.makeText(mActivity, "Service is currently unavailabe in your country.", Toast.LENGTH_SHORT).show();
				}

			}
		});

		Button btnEmailUs = (Button) view.findViewById(R.id.btnEmailUs);
		// Builds the link the same way as the vouchers page in RedeemFragment, with section
		// "contact" and title "Email Us"; exceptions are printed and nothing opens.
		btnEmailUs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "";
				try {
					long iat = Utils.getCurrentTimeInSeconds();
					String txt = "{\"username\":\""
							+ login.data.memberNo
							+ "\",\"securityToken\":\""
							+ login.data.securityToken
							+ "\",\"iat\":" + iat + ",\"jti\":20685565401393440000}";
					String lang = "EN";
					url = String.format(AppConstant.getApiUrlForWebViewLive(AppConstant.URL_LP_WEBVIEW), "contact", 1, lang);
					url += "&data=" + Utils.getJWWTString(txt);
					Intent i = new Intent(mActivity, WebViewActivity.class);
					i.putExtra("URL", url);
					i.putExtra("title", "Email Us");
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		Button btnAboutPeakPoints = (Button) view.findViewById(R.id.btnAboutPeakpoints);
		// Opens a fixed web page in WebViewActivity; no login data is sent with it.
		btnAboutPeakPoints.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "";
				try {
						url = "http://benefits.example/";
					Log.d("About Peakpoints: ", url);
					Intent i = new Intent(mActivity, WebViewActivity.class);
					i.putExtra("URL", url);
					i.putExtra("title", "About Peakpoints");
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		Button btnVisitEShop = (Button) view.findViewById(R.id.btnVisitOurEShop);
		// Also a fixed address, opened in WebViewActivity with no login data.
		btnVisitEShop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "";
				try {

					url = "https://www.booking.example/tb3/mobile/index.cfm?bf=mBookyourRoom&plprun=1&_=1397045672266";
					Log.d("Visit our eShop: ", url);
					Intent i = new Intent(mActivity, WebViewActivity.class);
					i.putExtra("URL", url);
					i.putExtra("title", "Your reservations at Grandstay Hotels");
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		Button btnLogout = (Button) view.findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The logout claims come from getData and hold no security token, unlike the
					// other requests built here.
					long iat = Utils.getCurrentTimeInSeconds();
					Bundle b = new Bundle();
					b.putString("data", Utils.getJWWTString(getData(login.data.memberNo, "logout", ""+iat)));

					// The server call is made only when a connection is available; the flag below
					// is cleared either way.
					if (AppConstant.checkInternetConnection(mActivity)) {
						logout("get", b);
					}

					view.getContext();
					// This writes to the "worldhotel" preferences, not the "LoyaltyProgram" file
					// held in the sp field that logout clears; this local sp hides that field
					// inside the listener.
					SharedPreferences sp = view.getContext()
							.getSharedPreferences("worldhotel",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor=sp.edit();
					editor.putBoolean("KeepLoggedIn", false);
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Returns JSON text with iat, jti, username and method, with iat as a string. A JSONException
	 * is only printed, and whatever was put so far is returned.
	 */
	private String getData(String user, String method, String iat) {
		JSONObject obj = new JSONObject();

		try {
			obj.put("iat", iat);
			obj.put("jti", "20685565401393440000");
			obj.put("username", user);
			obj.put("method", method);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();

	}

	/**
	 * A response containing "error", in any case, only shows a toast, and the user stays signed
	 * in. Any other response finishes the activity, clears KeepLoggedIn and LP_Login in the
	 * "LoyaltyProgram" preferences and overwrites the saved login with null.
	 */
	private void logout(String method, Bundle b) {
		// The task gets the activity, the request method and the bundle holding the data field,
		// and runs against Utils.BASE_URL.
		JsonFetecher task = new JsonFetecher(mActivity, method, b);
		task.setOnApiLIstner(new ApiResultListener() {

			// A timeout does nothing: no toast, and login state is left unchanged.
			@Override
			public void onTimeOut() {
			}

			@Override
			public void onApiResult(String response) {

				if(response.toLowerCase().contains("error")){
					Toast.makeText(mActivity, "Error:"+response,Toast.LENGTH_SHORT).show();
				} else {
					Log.d("response",response);
					Gson gson = new Gson();
					Logout l = gson.fromJson(response, Logout.class);
					mActivity.finish();

					// Here sp is the "LoyaltyProgram" field set in onCreateView.
					SharedPreferences.Editor editor=sp.edit();
					editor.putBoolean("KeepLoggedIn", false);
					editor.remove("LP_Login");
					editor.commit();
					Utils.writeProfile(null, "login.obj");

				}

			}
		});
		task.execute(Utils.BASE_URL);
	}

	/**
	 * Updates registered in getUserLocation arrive here and are not used; the country comes from
	 * GPSTracker instead.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	/**
	 * Shows a toast and then the same enable-location dialog as the Gps callback in
	 * getCountryName.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		Toast.makeText(mActivity, "GPS disabled", Toast.LENGTH_SHORT).show();
		new AlertDialog.Builder(mActivity).setTitle(mActivity.getString(R.string.location_service_required))
				.setMessage(mActivity.getString(R.string.gps_disabled))
				.setPositiveButton(mActivity.getString(R.string.enable), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				}).setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	/**
	 * Maps the three provider status values to toasts; any other value shows nothing.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		switch (status) {
		case LocationProvider.OUT_OF_SERVICE:
			Toast.makeText(mActivity, mActivity.getString(R.string.location_out_service), Toast.LENGTH_SHORT).show();
			break;

		case LocationProvider.TEMPORARILY_UNAVAILABLE:

			Toast.makeText(mActivity, mActivity.getString(R.string.location_unavailable), Toast.LENGTH_SHORT).show();
			break;
		case LocationProvider.AVAILABLE:
			Toast.makeText(mActivity, mActivity.getString(R.string.location_available), Toast.LENGTH_SHORT).show();
			break;
		}

	}


	/**
	 * doInBackground returns true without doing any work, and the constructor and the other
	 * callbacks are empty.
	 */
	public class GetLocationTaskLoader extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return true;
		}

		public GetLocationTaskLoader(Context context) {
		}

		@Override
		protected void onPostExecute(final Boolean success) {

		}
	}

}
