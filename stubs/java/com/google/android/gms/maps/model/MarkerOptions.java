package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's MarkerOptions, which no registry serves in a form that fits this
 * code.
 */
public final class MarkerOptions {

	LatLng position;
	String title;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng latLng) {
		position = latLng;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}
}
