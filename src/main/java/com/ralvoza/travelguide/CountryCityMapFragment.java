/*
 * Puts countries or cities on a Google map as markers and opens the next screen when a marker's
 * info window is tapped. The host must call setCountryData or setCityData before the view is
 * created, because markers are added once, in onCreateView, from whatever list the fields hold
 * then. The "type" argument picks the list: exactly "countries" draws countries, and any other
 * value draws cities. The MapView gets this fragment's lifecycle calls forwarded to it, and the
 * options menu swaps to a list view of the same data.
 */
package com.ralvoza.travelguide;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bratezo.whotels.R;
import com.ralvoza.travelguide.entities.City;
import com.ralvoza.travelguide.entities.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryCityMapFragment extends Fragment {

	MapView map;
	Menu menu = null;
	private GoogleMap gMap;
	ActionBar mActionBar;
	ActionBarActivity mActivity;
	private List<Country> countryList = new ArrayList<Country>();
	private List<City> cities = new ArrayList<City>();
	private String type = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.map_fragment, container, false);

		Bundle b = getArguments();
		type = b.getString("type");
		map = (MapView) v.findViewById(R.id.map);
		// MapView needs onCreate with the saved state before getMap or any other map call; the
		// lifecycle overrides below forward the rest.
		map.onCreate(savedInstanceState);

		mActivity = (ActionBarActivity) getActivity();

		mActionBar = mActivity.getSupportActionBar();

		setHasOptionsMenu(true);

		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getActivity());
		// When Play services are missing or out of date, no markers are drawn; the error dialog
		// shows only if the library returns one for this result code.
		if (resultCode != ConnectionResult.SUCCESS) {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode,
					getActivity(), 69);
			if (dialog != null) {
				// This drop a dialog asking to download Google Play Services
				dialog.show();
			}
		} else {
			try {
				MapsInitializer.initialize(getActivity());
			} catch (GooglePlayServicesNotAvailableException e) {
				e.printStackTrace();
			}

			if (type.equals("countries")) {
				addCountryMarkers();
			} else {
				addCityMarkers();
			}
		}

		return v;
	}

	private void addCountryMarkers() {
		gMap = map.getMap();
		for (int i = 0; i < countryList.size(); i++) {
			// A place is left off the map when either coordinate is exactly 0.0; for example,
			// latitude 0.0 with longitude 10.5 gets no marker.
			if (countryList.get(i).Latitude != 0.0
					&& countryList.get(i).Longitude != 0.0) {
				LatLng countryLatLong = new LatLng(countryList.get(i).Latitude,
						countryList.get(i).Longitude);
				MarkerOptions marker = new MarkerOptions().position(
						countryLatLong).title(countryList.get(i).Title);
				gMap.addMarker(marker);
			}
		}

		// The tapped marker is mapped back to its country by title: the first country with an
		// equal title wins, and if none matches, null goes out as "countryInfo".
		gMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			public void onInfoWindowClick(Marker arg0) {
				Country item = null;
				for (int i = 0; i < countryList.size(); i++) {
					if (countryList.get(i).Title.equals(arg0.getTitle())) {
						item = countryList.get(i);
						break;
					}
				}
				Intent i = new Intent(getActivity(), CityActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("countryInfo", item);
				i.putExtras(bundle);
				startActivity(i);
			}
		});

		// Starts at the whole-world view, zoom 0 over 0,0, then animates one level in, ending at
		// zoom 1.
		gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 0));
		gMap.animateCamera(CameraUpdateFactory.zoomIn());

	}

	private void addCityMarkers() {
		gMap = map.getMap();
		for (int i = 0; i < cities.size(); i++) {
			if (cities.get(i).Latitude != 0.0 && cities.get(i).Longitude != 0.0) {
				LatLng countryLatLong = new LatLng(cities.get(i).Latitude,
						cities.get(i).Longitude);
				MarkerOptions marker = new MarkerOptions().position(
						countryLatLong).title(cities.get(i).Title);
				gMap.addMarker(marker);
			}
		}

		gMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			public void onInfoWindowClick(Marker arg0) {
				City item = null;
				for (int i = 0; i < cities.size(); i++) {
					// As with countries, a city is found by its title, so of two cities with the
					// same name the first one in the list opens.
					if (cities.get(i).Title.equals(arg0.getTitle())) {
						item = cities.get(i);
						break;
					}
				}
				Intent i = new Intent(getActivity(), HotelListingActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cityInfo", item);
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		// Center the map on the first city
		setRegion();
	}

	public void setRegion() {
		// Without a city the map keeps its default view. If the first city has 0,0 coordinates, the
		// map still centres on it even though it has no marker.
		if (cities.isEmpty())
			return;
		LatLng center = new LatLng(cities.get(0).Latitude,
				cities.get(0).Longitude);

		// Setting the camera at the specified center, with level 2 zoom
		gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 2));
		// Zoom 2 plus this one-level animation ends at zoom 3 over the first city.
		gMap.animateCamera(CameraUpdateFactory.zoomIn());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		this.menu = menu;
		inflater.inflate(R.menu.country_city_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (menu != null) {
			// While the map shows, the map item carries the listing icon because it switches to
			// the list, and search is hidden.
			menu.findItem(R.id.menu_map).setIcon(R.drawable.ic_listing);
			menu.findItem(R.id.menu_search).setVisible(false);

		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;

		switch (item.getItemId()) {

		case R.id.menu_search:
			break;

		case R.id.menu_map:
			// Countries go back through the drawer's item 1; cities are replaced in the content
			// frame by a CityListingFragment given this same city list. The casts need the country
			// map to be hosted by NavigationDrawerActivity and the city map by CityActivity.
			if (type.equals("countries"))
				((NavigationDrawerActivity) mActivity).selectItem(1);
			else {
				CityListingFragment f = new CityListingFragment();
				f.setData(cities);
				CityActivity a = (CityActivity) mActivity;
				FragmentManager fragmentManager = a.getSupportFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.content_frame, f).commit();
			}
			break;

		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}

		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		map.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		map.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		map.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		map.onLowMemory();
	}

	/**
	 * Only stores the list: markers already drawn stay as they are, while later info-window taps
	 * search the new list.
	 */
	public void setCountryData(List<Country> list) {
		countryList = list;
	}

	public void setCityData(List<City> list) {
		cities = list;
	}

}
