/*
 * Gives CountryCityAdapter each Country's title and image URL. The package-private constructor
 * lets a subclass keep this binding while choosing a different item layout.
 */
package com.ralvoza.travelguide.adapters;

import android.content.Context;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.entities.Country;

/**
 * Rows of countries, each with its picture and name.
 */
public class CountryListAdapter extends CountryCityAdapter<Country> {

	public CountryListAdapter(Context context) {
		this(context, R.layout.country_city_list_item);
	}

	CountryListAdapter(Context context, int layout) {
		super(context, layout);
	}

	@Override
	String title(Country info) {
		return info.Title;
	}

	@Override
	String imageUrl(Country info) {
		return info.ImageUrl;
	}
}
