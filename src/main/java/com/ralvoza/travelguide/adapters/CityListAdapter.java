/*
 * Binds City entries through CountryCityAdapter, which calls title and imageUrl for each row. The
 * package-private constructor lets CityGridViewAdapter reuse this class with its own layout.
 */
package com.ralvoza.travelguide.adapters;

import android.content.Context;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.entities.City;

/**
 * Rows of cities, each with its picture and name.
 */
public class CityListAdapter extends CountryCityAdapter<City> {

	public CityListAdapter(Context context) {
		this(context, R.layout.country_city_list_item);
	}

	CityListAdapter(Context context, int layout) {
		super(context, layout);
	}

	@Override
	String title(City info) {
		return info.Title;
	}

	@Override
	String imageUrl(City info) {
		// A null or empty URL shows the default place image set up in CountryCityAdapter.
		return info.ImageUrl;
	}
}
