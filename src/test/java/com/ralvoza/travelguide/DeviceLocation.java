/*
 * Sets up location for screens that locate the device: on() grants the location permissions and
 * enables the GPS and network providers, and at() calls on() before it pushes a GPS fix and stores
 * the address. The stored address is static, so it stays in place across tests until at() replaces
 * it, and before any at() call getFromLocation returns a list holding null.
 */
package com.ralvoza.travelguide;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's location for the screens that locate it. As a shadow of Geocoder (tests name it in
 * their @Config) it gives the address of the place set by at() for any position.
 */
@Implements(Geocoder.class)
public class DeviceLocation {

	private static Address address;

	/** Location permitted, GPS and network on, no fix yet. */
	public static LocationManager on() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		return lm;
	}

	/** As on(), with a GPS fix there, whose address is in that city and country. */
	public static void at(double latitude, double longitude, String city, String country) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// simulateLocation hands the fix to listeners of the enabled GPS provider.
		shadowOf(on()).simulateLocation(fix);
		address = new Address(Locale.US);
		address.setLocality(city);
		address.setCountryName(country);
	}

	/**
	 * Ignores the coordinates and maxResults, so every lookup returns the one address set by at().
	 */
	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return Collections.singletonList(address);
	}
}
