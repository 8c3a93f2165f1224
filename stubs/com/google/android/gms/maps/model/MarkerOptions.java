// Stand-in for the maps library's MarkerOptions: a marker's position and title.
package com.google.android.gms.maps.model;

public class MarkerOptions {

	private LatLng position;
	private String title;

	/** Position. */
	public MarkerOptions a(LatLng latLng) {
		this.position = latLng;
		return this;
	}

	/** Title. */
	public MarkerOptions a(String markerTitle) {
		this.title = markerTitle;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
