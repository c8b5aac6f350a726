package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult, which no registry serves in a form that fits
 * this code: only the success code the map screens compare against.
 */
public final class ConnectionResult {

	public static final int SUCCESS = 0;

	private ConnectionResult() {
	}
}
