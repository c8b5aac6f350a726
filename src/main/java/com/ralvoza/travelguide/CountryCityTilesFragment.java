/*
 * Shows countries or cities as a grid of tiles, chosen by the "type" argument, and opens the next
 * screen for a tapped tile. Data comes in through setCountryData or setCityData: a list given
 * before onCreateView is stored and bound there, and one given later goes to the existing adapter.
 * A tapped country opens CityActivity with "countryInfo", and a tapped city opens
 * HotelListingActivity with "cityInfo".
 */
package com.ralvoza.travelguide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bratezo.whotels.R;
import com.ralvoza.travelguide.adapters.CityGridViewAdapter;
import com.ralvoza.travelguide.adapters.CountryGridViewAdapter;
import com.ralvoza.travelguide.entities.City;
import com.ralvoza.travelguide.entities.Country;

import java.util.List;

public class CountryCityTilesFragment extends Fragment {

	private GridView gridView;
	private CountryGridViewAdapter countyGridAdapter;
	private CityGridViewAdapter cityGridAdapter;

	private List<Country> countries;
	private List<City> cities;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.country_city_grid, container,
				false);

		Bundle b = getArguments();
		// Requires arguments holding "type". Exactly "country" picks country tiles and any other
		// value picks city tiles, both here and in the click handler.
		final String type = b.getString("type");

		gridView = (GridView) rootView.findViewById(R.id.countryCityGridView);
		if (type.equals("country")) {
			countyGridAdapter = new CountryGridViewAdapter(getActivity());
			countyGridAdapter.setData(countries);
			gridView.setAdapter(countyGridAdapter);
			countyGridAdapter.notifyDataSetChanged();
		} else {
			cityGridAdapter = new CityGridViewAdapter(getActivity());
			cityGridAdapter.setData(cities);
			gridView.setAdapter(cityGridAdapter);
			cityGridAdapter.notifyDataSetChanged();
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				if (type.equals("country")) {
					Country item = (Country) parent.getItemAtPosition(position);
					Intent i = new Intent(getActivity(), CityActivity.class);
					// The tile's grid position is sent under "id" alongside the country itself.
					i.putExtra("id", position);

					// pass the selected country to the city activity

					Bundle bundle = new Bundle();
					bundle.putSerializable("countryInfo", item);
					i.putExtras(bundle);
					startActivity(i);
				} else {
					City item = (City) parent.getItemAtPosition(position);

					Intent i = new Intent(getActivity(),
							HotelListingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("cityInfo", item);
					i.putExtras(bundle);
					startActivity(i);
				}
			}
		});

		return rootView;
	}

	public void setCityData(List<City> list) {

		cities = list;

		// Before the view exists the list is only stored for onCreateView; afterwards the city
		// adapter receives it directly.
		if (cityGridAdapter != null) {
			cityGridAdapter.setData(list);
		}
	}

	public void setCountryData(List<Country> list) {
		countries = list;
		if (countyGridAdapter != null) {
			countyGridAdapter.setData(countries);
		}
	}

}
