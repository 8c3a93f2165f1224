// Stand-in for the fused location request: only its accuracy (high accuracy adds GPS to the network provider).
package com.google.android.gms.location;

public class LocationRequest {

	boolean highAccuracy;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	/** Asks for high accuracy. */
	public LocationRequest b() {
		this.highAccuracy = true;
		return this;
	}
}
