// Stand-in for the maps library's CameraPosition builder.
package com.google.android.gms.maps.model;

public class c_2 {

	private LatLng target;
	private float zoom;

	/** Target. */
	public c_2 a(LatLng latLng) {
		this.target = latLng;
		return this;
	}

	/** Zoom. */
	public c_2 a(float zoomLevel) {
		this.zoom = zoomLevel;
		return this;
	}

	/** Builds the camera position. */
	public CameraPosition a() {
		return new CameraPosition(target, zoom);
	}
}
