// Stand-in for the fused location request: only its priority (high accuracy adds GPS to the network provider).
package com.google.android.gms.location;

public class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	boolean highAccuracy;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		this.highAccuracy = priority == PRIORITY_HIGH_ACCURACY;
		return this;
	}
}
