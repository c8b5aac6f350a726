/*
 * Turns the host activity's action bar into tabs for as long as this fragment lives, and drives a
 * two-page CountryCityPagerAdapter of cities. onCreateView links the pager and the tabs in both
 * directions. The search box filters the pages through setCities while the cities field keeps the
 * whole list, and the map item swaps this fragment for a CountryCityMapFragment in the activity's
 * content_frame. onDestroy returns the action bar to standard mode, so whatever is shown next does
 * not inherit these tabs.
 */
package com.ralvoza.travelguide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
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
import com.ralvoza.travelguide.entities.City;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of one country in a ViewPager with one action-bar tab per page, list and tiles, the
 * counterpart of CountryFragment. CityActivity hands over the cities with setData before the
 * fragment is attached.
 */
public class CityListingFragment extends Fragment implements
		ActionBar.TabListener {

	private ActionBarActivity mActivity;
	private CountryCityPagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	private ActionBar mActionBar;
	private SearchView mSearchView;
	/**
	 * Starts empty, so a fragment shown without setData lists no cities instead of failing.
	 */
	private List<City> cities = new ArrayList<City>();

	/**
	 * Only stores the list; the pages get it when the view is created.
	 */
	public void setData(List<City> list) {
		// The list is not copied; the pages, the search and the map all read this same object.
		cities = list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.pager, container, false);

		// The host must be an ActionBarActivity, or this cast fails.
		mActivity = (ActionBarActivity) getActivity();
		mActionBar = mActivity.getSupportActionBar();

		// Without this, onCreateOptionsMenu is never called and the search and map items do not
		// appear.
		setHasOptionsMenu(true);
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		mActionBar.setTitle(R.string.search_city);

		mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
		// Uses the child fragment manager because the pages live inside this fragment; "city"
		// makes the pages show cities.
		mPagerAdapter = new CountryCityPagerAdapter(getChildFragmentManager(), "city");
		// Set before setAdapter, so each page gets the cities as soon as instantiateItem creates
		// it.
		mPagerAdapter.setCities(cities);
		mViewPager.setAdapter(mPagerAdapter);

		// Swipe to tab; onTabSelected handles tab to page
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						mActionBar.setSelectedNavigationItem(position);
					}
				});

		// One tab per page, titled from the adapter ("List", "Tiles"), so tab position equals page
		// index.
		for (int i = 0; i < mPagerAdapter.getCount(); i++) {
			mActionBar.addTab(mActionBar.newTab()
					.setText(mPagerAdapter.getPageTitle(i)).setTabListener(this));
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The tabs belong to the activity's action bar, so they go when this fragment goes
		mViewPager.removeAllViews();
		// Without this, the activity's action bar would keep tabs whose listener is this destroyed
		// fragment.
		mActionBar.removeAllTabs();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

	@Override
	public void onStart() {
		FlurryAgent.onStartSession(mActivity, AppConstant.FLURRY_KEY);
		AppConstant.logFlurryEvents(mActivity, AppConstant.SEARCH_CITY);
		super.onStart();
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(mActivity);
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		switch (item.getItemId()) {
		// CityActivity has no parent screen of its own, so Up closes it
		case android.R.id.home:
			mActivity.finish();
			break;
		case R.id.menu_search:
			// The search item opens its own SearchView, so nothing is done here, but the item is
			// still reported as handled.
			break;
		case R.id.menu_map:
			CountryCityMapFragment mapFragment = new CountryCityMapFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", "cities");
			mapFragment.setArguments(bundle);
			// The map gets the full cities field, not the last search result.
			mapFragment.setCityData(cities);
			FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
			// The map's own menu_map item brings a new CityListingFragment back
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
			public boolean onQueryTextSubmit(String query) {
				// Keeps the cities whose Title holds the query, ignoring case. The cities field
				// stays whole, so each query searches all of them.
				List<City> found = new ArrayList<City>();
				for (City data : cities) {
					// Both sides are lower-cased, so the query "PAR" matches both "Paris" and
					// "Montparnasse".
					if (data.Title.toLowerCase().indexOf(query.toLowerCase()) != -1) {
						found.add(data);
					}
				}
				// Only the pages receive the result; a query with no match leaves both pages
				// empty.
				mPagerAdapter.setCities(found);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Clearing a focused search box shows every city again
				if (mSearchView.hasWindowFocus() && mSearchView.hasFocus() && newText != null && newText.length() <= 0) {
					mPagerAdapter.setCities(cities);
				}
				// Returning false leaves the text change to the SearchView's default handling;
				// only a submit filters.
				return false;
			}
		});
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

}
