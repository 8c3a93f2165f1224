// Stand-in for the maps library's CameraPosition: a target and a zoom, and its Builder.
package com.google.android.gms.maps.model;

public class CameraPosition {

	public final LatLng target;
	public final float zoom;

	CameraPosition(LatLng target, float zoom) {
		// A null target is kept here; the library's CameraPosition throws NullPointerException for
		// one.
		this.target = target;
		this.zoom = zoom;
	}

	public static class Builder {

		private LatLng target;
		private float zoom;

		public Builder target(LatLng latLng) {
			this.target = latLng;
			return this;
		}

		public Builder zoom(float zoomLevel) {
			this.zoom = zoomLevel;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(target, zoom);
		}
	}
}
