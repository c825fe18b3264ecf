/*
 * Stand-in for Google Maps' GoogleMap: it draws nothing and keeps the camera and markers it is
 * given.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	private CameraUpdate camera;
	private final List<MarkerOptions> markers = new ArrayList<>();

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public CameraUpdate getCamera() {
		return camera;
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}
}
