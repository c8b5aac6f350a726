/*
 * Declares the four location callbacks of android.location.LocationListener with the same
 * signatures, without extending that interface.
 */
package com.ralvoza.travelguide.helpers;

import android.location.Location;
import android.os.Bundle;

public interface Gps {
	public abstract void onLocationChanged(Location loc);

	public abstract void onProviderDisabled(String provider);

	public abstract void onProviderEnabled(String provider);

	public abstract void onStatusChanged(String provider, int status,
			Bundle extras);
}
