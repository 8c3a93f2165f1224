// Stand-in for the maps library's GoogleMap: keeps the markers and the camera and shows them as plain text.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private CameraPosition camera;
	TextView view;

	/**
	 * Returns nothing, while the library's addMarker returns the Marker it adds.
	 */
	public void addMarker(MarkerOptions marker) {
		markers.add(marker);
		show();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
		show();
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	void show() {
		if (view == null) {
			return;
		}
		StringBuilder text = new StringBuilder();
		for (MarkerOptions marker : markers) {
			text.append("Marker: ").append(marker.getTitle()).append(" (").append(marker.getPosition()).append(")\n");
		}
		if (camera != null) {
			text.append("Camera: ").append(camera.target).append(", zoom ").append(camera.zoom);
		}
		view.setText(text);
	}
}
