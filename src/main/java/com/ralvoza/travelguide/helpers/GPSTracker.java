/*
 * Wraps LocationManager for one screen. getLocation registers this object for updates from each
 * enabled provider and seeds location, latitude and longitude from the last known fix.
 * onLocationChanged keeps them current and forwards every callback to the Gps listener. Readers
 * check canGetLocation and then read getLatitude/getLongitude, which stay 0.0 until some fix is
 * known, or call getAddress to reverse-geocode the stored position.
 */
package com.ralvoza.travelguide.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.bratezo.whotels.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the device's location through the GPS and network providers and keeps it current while
 * updates arrive. The provider callbacks are passed on to the Gps given by the screen. The
 * constructor already looks for a location, so canGetLocation is valid right after it.
 */
public class GPSTracker implements LocationListener {

	// Updates at most once a minute, or after moving 10 metres
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	private Context mContext;
	/**
	 * Receives every provider callback. It is called without a null check, so it must be non-null.
	 */
	private Gps gps;
	private LocationManager locationManager;
	/**
	 * Null until a fix is known; setLocation keeps latitude and longitude matched to it.
	 */
	private Location location;
	/**
	 * Recomputed on every getLocation call from the providers' current enabled state.
	 */
	private boolean canGetLocation = false;
	private double latitude;
	private double longitude;

	public GPSTracker(Context context, Gps gps) {
		this.mContext = context;
		this.gps = gps;
		getLocation();
	}

	/**
	 * Listens to every enabled provider and takes its last known fix, the GPS one first. With no
	 * fix yet, the last location stays (null at first). canGetLocation is false when both
	 * providers are off.
	 */
	public Location getLocation() {
		// getLocation may be called again. Registering the same listener for a provider replaces
		// its earlier request rather than adding a second one.
		locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		canGetLocation = isGPSEnabled || isNetworkEnabled;

		Location lastKnown = null;
		if (isGPSEnabled) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
			// The GPS fix is taken first; the network provider's fix is read only when GPS has
			// none.
			lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (isNetworkEnabled) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
			if (lastKnown == null) {
				lastKnown = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}
		// A null lastKnown leaves the earlier location in place, so calling again never wipes a
		// fix already held.
		if (lastKnown != null) {
			setLocation(lastKnown);
		}
		return location;
	}

	/**
	 * loc must be non-null. The three fields are always set together so they describe the same
	 * fix.
	 */
	private void setLocation(Location loc) {
		location = loc;
		latitude = loc.getLatitude();
		longitude = loc.getLongitude();
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	/**
	 * Returns 0.0 before any fix; getLocation() returning null tells that case apart from a real
	 * 0.0.
	 */
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * The Geocoder's address of the current location, or null without a location or an answer.
	 */
	public Address getAddress() {
		if (location == null) {
			return null;
		}
		// Uses the device's default locale, so address text comes in that language.
		// getFromLocation does network I/O and blocks, so callers stay off the UI thread. At most
		// one result is asked for, and the first is returned.
		Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
		try {
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			if (addresses != null && addresses.size() > 0) {
				return addresses.get(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Offers to open the system location settings; cancel only closes the dialog.
	 */
	public void showSettingsAlert() {
		// mContext must be able to show a window, such as an Activity, both for the dialog and for
		// starting the settings screen.
		new AlertDialog.Builder(mContext)
				.setTitle(mContext.getString(R.string.location_service_required))
				.setMessage(mContext.getString(R.string.gps_disabled))
				.setPositiveButton(mContext.getString(R.string.enable),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								mContext.startActivity(intent);
							}
						})
				.setNegativeButton(mContext.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).show();
	}

	@Override
	public void onLocationChanged(Location loc) {
		// The fields are updated before forwarding, so a Gps listener that reads getLatitude sees
		// the new fix.
		setLocation(loc);
		gps.onLocationChanged(loc);
	}

	@Override
	public void onProviderDisabled(String provider) {
		gps.onProviderDisabled(provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		gps.onProviderEnabled(provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		gps.onStatusChanged(provider, status, extras);
	}
}
