/*
 * Creates the two pages, records each one as it is instantiated, and pushes the list that matches
 * type to both. setCountries and setCities store the list and call setPageData, and
 * instantiateItem calls setPageData again whenever a page arrives. A page that does not exist yet
 * simply gets the list later, so callers may set data at any time.
 */
package com.ralvoza.travelguide.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ralvoza.travelguide.CountryCityListFragment;
import com.ralvoza.travelguide.CountryCityTilesFragment;
import com.ralvoza.travelguide.entities.City;
import com.ralvoza.travelguide.entities.Country;

import java.util.List;

/**
 * Two pages over the same data: a list and tiles. type "country" shows countries, any other value
 * cities. The lists may be set before the pages exist; later lists go straight to the pages.
 */
public class CountryCityPagerAdapter extends FragmentPagerAdapter {

	private static final int PAGE_LIST = 0;
	/**
	 * Page order is index 0 for the list and index 1 for the tiles; getCount comes from the length
	 * of this array.
	 */
	private static final String[] TITLES = { "List", "Tiles" };

	private String type;
	private List<Country> countries;
	private List<City> cities;
	private CountryCityListFragment listFragment;
	private CountryCityTilesFragment tilesFragment;

	public CountryCityPagerAdapter(FragmentManager fm, String type) {
		super(fm);
		this.type = type;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f;
		// Every position other than 0 gives tiles; since getCount is 2, only 0 and 1 are ever
		// requested.
		if (position == PAGE_LIST)
			f = new CountryCityListFragment();
		else
			f = new CountryCityTilesFragment();
		Bundle args = new Bundle();
		// The type travels in the arguments, which stay with the fragment across recreation; the
		// lists do not, so setPageData hands them over again.
		args.putString("type", type);
		f.setArguments(args);
		return f;
	}

	/**
	 * Keeps the page, new or restored by the fragment manager, and hands it the current list.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Returns the fragment the manager already holds for this position if there is one, so a
		// restored page replaces the stored reference and gets the lists again.
		Object page = super.instantiateItem(container, position);
		if (position == PAGE_LIST) {
			listFragment = (CountryCityListFragment) page;
		} else {
			tilesFragment = (CountryCityTilesFragment) page;
		}
		setPageData();
		return page;
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}

	public void setCountries(List<Country> list) {
		countries = list;
		setPageData();
	}

	public void setCities(List<City> list) {
		cities = list;
		setPageData();
	}

	private void setPageData() {
		if (listFragment != null) {
			// Any type other than "country" uses the city list, even when that list is null.
			if (type.equals("country"))
				listFragment.setCountryData(countries);
			else
				listFragment.setCityData(cities);
		}
		if (tilesFragment != null) {
			if (type.equals("country"))
				tilesFragment.setCountryData(countries);
			else
				tilesFragment.setCityData(cities);
		}
	}
}
