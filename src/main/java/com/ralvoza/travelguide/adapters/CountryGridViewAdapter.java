/*
 * Binds rows exactly as the country list adapter does, but inflates the grid tile layout for each
 * item.
 */
package com.ralvoza.travelguide.adapters;

import android.content.Context;

import com.bratezo.whotels.R;

/**
 * Tiles of countries: the picture with the name over it.
 */
public class CountryGridViewAdapter extends CountryListAdapter {

	public CountryGridViewAdapter(Context context) {
		super(context, R.layout.country_city_grid_item);
	}
}
