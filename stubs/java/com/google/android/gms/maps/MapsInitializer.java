package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

/**
 * Stand-in for the Maps SDK's MapsInitializer, which no registry serves in a form that fits this
 * code (its MapView.getMap is gone from served versions). The stand-in's classes need no set-up,
 * so initialising always succeeds.
 */
public final class MapsInitializer {

	private MapsInitializer() {
	}

	public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
	}
}
