package com.ralvoza.travelguide;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.db.CityDBHelper;
import com.ralvoza.travelguide.entities.City;
import com.ralvoza.travelguide.entities.Country;
import com.ralvoza.travelguide.services.CityService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the cities of the country passed in the "countryInfo" extra. The local cache is read
 * first. If cities are cached and the device is online, they are refreshed from the server. If
 * they are cached and it is offline, the cache is shown as is. If nothing is cached, they are
 * downloaded only when online; otherwise nothing is shown.
 */
public class CityActivity extends ActionBarActivity {

	private ActionBarActivity mActivity;
	private List<City> cities;
	public Country countryInfo;
	private Boolean resumeHasRun = false;
	// The dialog of the running download; onDestroy closes it with this screen's window
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.city_activity);
		cities = new ArrayList<City>();

		Intent mIntent = getIntent();

		// This extra must be present: if it is missing, reading its Code below throws inside the
		// try, and the screen stays empty.
		countryInfo = (Country) mIntent.getSerializableExtra("countryInfo");
		this.mActivity = this;

		ActionBar mActionBar = mActivity.getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle(R.string.search_city);
		
		resumeHasRun = true;

		try {
			cities = CityDBHelper.loadCityData(mActivity.getContentResolver(), countryInfo.Code,null);
			
			if (cities != null && cities.size() > 0) {
				// The table keeps no country name: cached cities get it as downloaded ones do
				for (City city : cities)
					city.CountryName = countryInfo.Title;
				if (AppConstant.HaveNetworkConnection(mActivity)) {
					CitiesSyncHelper syn = new CitiesSyncHelper();
					syn.execute();
				} else
					launchCityListFragment();
			} else {

				if (AppConstant.checkInternetConnection(mActivity)) {
					CitiesHelper cityHelper = new CitiesHelper();
					cityHelper.execute();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}

	private void launchCityListFragment(){
		CityListingFragment f = new CityListingFragment();

		// Sorts the shared list in place by title, ignoring case. A city with a null Title would
		// throw here.
		Collections.sort(cities, new Comparator<City>() {
			@Override
			public int compare(City lhs, City rhs) {
				return lhs.Title.compareToIgnoreCase(rhs.Title);
			}
		});

		f.setData(cities);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// A download that ends after this screen is gone shows nothing; one that ends while it is
		// in the background shows its list when the user returns.
		if (fragmentManager.isDestroyed())
			return;
		// Update the main content by replacing fragments
		fragmentManager.beginTransaction().replace(R.id.content_frame, f)
					.commitAllowingStateLoss();
	}
	public class CitiesHelper extends AsyncTask<Boolean, Void, Boolean> {

		private ProgressDialog dlg;

		@Override
		protected void onPreExecute() {
			dlg = ProgressDialog.show(mActivity, mActivity
							.getString(R.string.pleaseWait), mActivity
							.getString(R.string.loading));
			progressDialog = dlg;
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Boolean... arg0) {
			
			// The cities field is replaced on the background thread and read again on the UI
			// thread in onPostExecute.
			if (cities == null)
				cities = new ArrayList<City>();

			try {
				String urlString = AppConstant.getApiUrl(AppConstant.URL_CITIES);
				
				// The URL template holds a format placeholder that receives the country code.
				urlString = String.format(urlString, countryInfo.Code); 
				cities = CityService.getCities(mActivity, urlString);

				for (int i = 0; i < cities.size(); i++) {
					City item = cities.get(i);
					// Each fetched city is stamped with the country it was requested for before it
					// is stored.
					item.CountryCode = countryInfo.Code;
					item.CountryName = countryInfo.Title;
					CityDBHelper.addCity(mActivity.getContentResolver(), item);
				}
				resumeHasRun = false;
			} catch (Exception ex) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			// The list appears only on success, but the dialog is dismissed either way.
			if (result) {
				launchCityListFragment();
			}
			dlg.dismiss();
		}
	}
	
	public class CitiesSyncHelper extends AsyncTask<Boolean, Void, Boolean> {

		ProgressDialog dialog = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(mActivity, mActivity.getString(R.string.pleaseWait),
					mActivity.getString(R.string.loading));
			progressDialog = dialog;
		}
		
		@Override
		protected Boolean doInBackground(Boolean... arg0) {

			try {

				String url = AppConstant.getApiUrl(AppConstant.URL_CITIES);
				url = String.format(url, countryInfo.Code); 

				List<City> temp = new ArrayList<City>();

				// Fetching comes before deleting, so a failed download leaves the cached rows and
				// the cached list untouched; getCities gives an empty list when it fails, so an empty
				// answer keeps them too. A failure part-way through the inserts leaves only some rows
				// stored.
				temp = CityService.getCities(mActivity, url);
				if (temp.isEmpty())
					return false;

				CityDBHelper.deleteCitiesByCountry(
						mActivity.getContentResolver(), countryInfo.Code);
				for (int i = 0; i < temp.size(); i++) {
					City item = temp.get(i);
					item.CountryCode = countryInfo.Code;
					item.CountryName = countryInfo.Title;
					CityDBHelper.addCity(mActivity.getContentResolver(), item);
				}
				resumeHasRun = false;
				// The list is swapped only after every row is saved. On any failure the screen
				// keeps the cached list.
				cities = temp;
			} catch (Exception e) {
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dialog.dismiss();
			// Runs whatever the result, so after a failed sync the previously cached cities are
			// shown.
			launchCityListFragment();
		}

	}
	
}
