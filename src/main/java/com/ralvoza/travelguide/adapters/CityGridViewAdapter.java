/*
 * Differs from CityListAdapter only in the layout it passes up, the grid tile, so data, titles and
 * images behave the same.
 */
package com.ralvoza.travelguide.adapters;

import android.content.Context;

import com.bratezo.whotels.R;

/**
 * Tiles of cities: the picture with the name over it.
 */
public class CityGridViewAdapter extends CityListAdapter {

	public CityGridViewAdapter(Context context) {
		super(context, R.layout.country_city_grid_item);
	}
}
