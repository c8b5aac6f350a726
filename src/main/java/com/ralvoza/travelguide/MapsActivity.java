/*
 * Reads a position and a title from the launching intent, shows them as one marker on a MapView,
 * and zooms in on it. A MapView is not a fragment, so the activity forwards onCreate, onResume,
 * onPause, onDestroy and onLowMemory to it by hand. The map can be used only after MapsInitializer
 * has run.
 */
package com.ralvoza.travelguide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bratezo.whotels.R;

/**
 * A full-screen map with one marker at the doubles "lat" and "long", titled with the "title"
 * extra. Opened from the hotel detail and the to-do place screens.
 */
public class MapsActivity extends ActionBarActivity {
	private GoogleMap gMap;
	private MapView map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maps_activity);
		Intent intent = getIntent();
		// A missing extra defaults to 0, so an intent without either one centres the map at
		// latitude 0, longitude 0.
		double latitude = intent.getDoubleExtra("lat", 0);
		double longitude = intent.getDoubleExtra("long", 0);
		String title = intent.getStringExtra("title");

		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);

		map = (MapView) findViewById(R.id.map);
		// MapView needs every lifecycle call forwarded, as in PlacesMapFragment.
		map.onCreate(savedInstanceState);

		try {
			MapsInitializer.initialize(this);
			gMap = map.getMap();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
			// Without Play services there is no GoogleMap, so no marker is placed; the lifecycle
			// forwarding below still runs on the MapView.
			return;
		}

		LatLng position = new LatLng(latitude, longitude);
		gMap.addMarker(new MarkerOptions().position(position).title(title));
		// Zoom level 15 is close enough to show the streets around the marker.
		gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
	}

	@Override
	protected void onResume() {
		super.onResume();
		map.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		map.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		map.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		map.onLowMemory();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The only item is Up, which closes the map.
		finish();
		return super.onOptionsItemSelected(item);
	}
}
