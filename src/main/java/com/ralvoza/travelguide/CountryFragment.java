/*
 * Shows countries in a ViewPager whose pages are also tabs in the action bar. The list comes first
 * from the local database and, when a network is available, is refreshed from the server.
 * onCreateView starts both background tasks and then calls setActions, which builds the adapter
 * and the tabs. AsyncTask results are delivered on the main thread only after onCreateView
 * returns, so the adapter already exists when either task finishes. Both tasks write the shared
 * countries list, which the search box filters and the map menu item passes on. Swiping pages and
 * choosing tabs keep each other in step.
 */
package com.ralvoza.travelguide;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.adapters.CountryCityPagerAdapter;
import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.db.CountriesDBHelper;
import com.ralvoza.travelguide.entities.Country;
import com.ralvoza.travelguide.services.CountryService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CountryFragment extends Fragment implements
		ActionBar.TabListener {

	private ActionBarActivity mActivity;
	private CountryCityPagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	private ActionBar mActionBar;
	private SearchView mSearchView;
	/**
	 * Shared list of countries, written by both background tasks and by the search reset, and read
	 * by the search filter and the map item. It starts empty, so a search run before loading ends
	 * matches nothing.
	 */
	private List<Country> countries;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.pager, container, false);
		countries = new ArrayList<Country>();

		mActivity = (ActionBarActivity)getActivity();
		mActionBar = mActivity.getSupportActionBar();
		
		// Without this call the fragment's onCreateOptionsMenu would not be called, and the search
		// and map items would not appear.
		setHasOptionsMenu(true);
		// Specify that we will be displaying tabs in the action bar.
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		mActionBar.setTitle(R.string.search_country);

		// Initialize the ViewPager; its adapter is set once the countries are loaded
		mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
		// The local load runs on every view creation and shows a progress dialog. It is the only
		// path that attaches the adapter to the ViewPager.
		CountriesHelper dbHelper = new CountriesHelper();
		dbHelper.execute();
		// The server sync runs only with a connection. It only replaces the adapter's data, so if
		// it finishes before the local load, the pager still gets its adapter from
		// CountriesHelper.
		if (AppConstant.HaveNetworkConnection(mActivity)) {
			CountriesSyncHelper syncHelper = new CountriesSyncHelper();
			syncHelper.execute();
		}
		setActions();
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears pages and tabs and restores standard navigation, so the host's action bar does
		// not keep this fragment's tabs.
		mViewPager.removeAllViews();
		mActionBar.removeAllTabs();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

	@Override
	public void onStart() {
		FlurryAgent.onStartSession(mActivity, AppConstant.FLURRY_KEY);
		AppConstant.logFlurryEvents(mActivity, AppConstant.SEARCH_COUNTRY);
		super.onStart();
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(mActivity);
		super.onStop();
	}
	
	/**
	 * Actions for pager views
	 */
	public void setActions() {
		// The tab count is taken from getCount right here, before any countries are set on the
		// adapter.
		mPagerAdapter = new CountryCityPagerAdapter(
				getChildFragmentManager(), "country");

		// Set the ViewPager.OnPageChangeListener to listen for when the user
		// swipes between pages.
		// When this happens, manually change the action bar's selected tab to
		// match.
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						mActionBar.setSelectedNavigationItem(position);
					}
				});

		// Now create a new Tab for each page in our PagerAdapter and add it to
		// the ActionBar
		for (int i = 0; i < mPagerAdapter.getCount(); i++) {
			mActionBar.addTab(mActionBar.newTab()
					.setText(mPagerAdapter.getPageTitle(i)).setTabListener(this));
		}
	}
	
	/**
	 * Sync latest data from the server and update the DB
	 */
	public class CountriesSyncHelper extends AsyncTask<Boolean, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Boolean... newSync) {
			try {
				Log.e("url is : ", AppConstant.getApiUrl(AppConstant.URL_COUNTRIES));
				
				// The database is read again only when getCountries returns true. If it returns
				// false, countries is left as it was and true is still returned, so onPostExecute
				// applies the current list again. Any exception returns false and leaves the
				// adapter untouched.
				if (CountryService.getCountries(mActivity, AppConstant.getApiUrl(AppConstant.URL_COUNTRIES))) {
					countries = CountriesDBHelper.loadCountriesData(mActivity.getContentResolver(), null, null);
				}
			} catch (Exception ex) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				mPagerAdapter.setCountries(countries);
				mPagerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Load Countries from local DB on first initiation
	 */
	public class CountriesHelper extends AsyncTask<Boolean, Void, Boolean> {
		private ProgressDialog dlg;

		@Override
		protected void onPreExecute() {
			// The dialog is shown on the main thread before the read and is dismissed in
			// onPostExecute whether the read succeeded or not.
			dlg = ProgressDialog.show(mActivity, mActivity.getString(R.string.pleaseWait), mActivity.getString(R.string.loading));
		};

		@Override
		protected Boolean doInBackground(Boolean... newSync) {
			try {
				countries = CountriesDBHelper.loadCountriesData(mActivity.getContentResolver(), null, null);
			} catch (Exception ex) {
				return false;
			}
			return true;
		}

		protected void onPostExecute(Boolean result) {
			if (result) {
				mPagerAdapter.setCountries(countries);
				// The adapter is attached only after its data is set, so the pager's first layout
				// uses the loaded list.
				mViewPager.setAdapter(mPagerAdapter);
			}
			dlg.dismiss();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}
	

	@Override
	public void onDetach() {
		super.onDetach();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		try {
	        // Clears the support Fragment's private child manager field by reflection, so a later
	        // attach does not reuse the manager from this one. If the field is missing or cannot
	        // be set, detaching fails with a RuntimeException.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Both known items return true. Any other id goes to the superclass.
		boolean result = true;
		switch (item.getItemId()) {
		// Nothing happens here for the search item. Its behaviour lives in the SearchView listener
		// set in onCreateOptionsMenu.
		case R.id.menu_search:
			break;
		case R.id.menu_map:
			// The map gets the type "countries" and whatever the countries list holds now. It then
			// replaces the host's content frame, which requires the host to be a
			// NavigationDrawerActivity.
			CountryCityMapFragment mapFragment = new CountryCityMapFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", "countries");
			mapFragment.setArguments(bundle);
			mapFragment.setCountryData(countries);
			NavigationDrawerActivity activity = (NavigationDrawerActivity) mActivity;
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.content_frame, mapFragment).commit();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.country_city_menu, menu);
		MenuItem item = menu.findItem(R.id.menu_search);
		mSearchView = (SearchView) MenuItemCompat.getActionView(item);
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String arg0) {
				// Copies the full list and then drops titles that do not contain the query,
				// ignoring case. For example, the query "an" keeps "France" and drops "Peru", and
				// an empty query keeps everything. Only the adapter gets the filtered copy;
				// countries stays full, so each search starts from every country.
				List<Country> matchingCountries = new ArrayList<Country>();
				matchingCountries.addAll(countries);
				for (Country data : countries) {
					if (data.Title.toLowerCase().indexOf(arg0.toLowerCase()) == -1) {
						matchingCountries.remove(data);
					}
				}
				mPagerAdapter.setCountries(matchingCountries);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String arg0) {
				// When the query is emptied while the search view has focus, the full list is read
				// again from the database on the main thread and restored. Returning false leaves
				// the default handling to the SearchView.
				if (mSearchView.hasWindowFocus() && mSearchView.hasFocus() && arg0 != null && arg0.length() <= 0) {
					countries = CountriesDBHelper.loadCountriesData(mActivity.getContentResolver(), null, null);
					mPagerAdapter.setCountries(countries);
				}
				return false;
			}
		});
		super.onCreateOptionsMenu(menu, inflater);
	};

	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
	}

}
