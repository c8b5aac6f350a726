package com.google.android.gms.maps;

/**
 * Stand-in for the Maps SDK's CameraUpdate, which no registry serves in a form that fits this code.
 * Made by CameraUpdateFactory; the stand-in map draws nothing, so it has no camera to apply it to.
 */
public final class CameraUpdate {

	CameraUpdate() {
	}
}
