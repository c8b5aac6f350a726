package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's Marker, which no registry serves in a form that fits this code: a
 * marker made by GoogleMap.addMarker from its options.
 */
public final class Marker {

	private final LatLng position;
	private final String title;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
