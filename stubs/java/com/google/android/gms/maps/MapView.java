package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Maps SDK's MapView, which no registry serves in a form that fits this code (its
 * getMap is gone from served versions). A plain view that draws no map: it holds the GoogleMap that
 * keeps the markers and camera it is given. The lifecycle calls have nothing to start or stop.
 */
public class MapView extends View {

	private final GoogleMap map = new GoogleMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}

	public GoogleMap getMap() {
		return map;
	}
}
