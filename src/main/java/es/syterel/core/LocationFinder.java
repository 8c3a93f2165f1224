/*
 * Gets one device location by blocking the caller for a fixed wait while fused location updates
 * arrive. getLocation connects the client, records the calling thread's Looper and, only if none
 * exists yet, starts a LocationSleepRunnable that after 10 s removes updates, disconnects and
 * quits that Looper. onConnected seeds the result with the last known location and requests
 * high-accuracy updates, and onLocationChanged keeps the most accurate fix.
 */
package es.syterel.core;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Provide access to the location services.
 */
public final class LocationFinder implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		LocationListener {

	Context context;
	/**
	 * Best fix so far; it stays null if neither a last known location nor an update arrives, and
	 * getLocation then returns null.
	 */
	Location location;
	private LocationRequest request;
	GoogleApiClient client;
	Looper looper;
	Thread thread;

	public LocationFinder(Context context) {
		this.context = context;

		this.request = LocationRequest.create();
		this.request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		this.client = new GoogleApiClient.Builder(this.context).addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
	}

	public final Location getLocation() {
		this.client.connect();

		// prepare a separate thread to kill looper
		this.looper = Looper.myLooper();
		if (this.thread == null) {
			this.thread = BackgroundRunner.startThread(new LocationSleepRunnable(this));
		}

		// Blocks here until the sleeper quits the looper; the calling thread needs a prepared
		// Looper, or this throws.
		Looper.loop();

		return this.location;
	}

	@Override
	public final void onLocationChanged(Location crtLocation) {
		// receiving a new location -> save only if more accurate
		if (this.location == null) {
			this.location = crtLocation;
		} else {
			// The smaller accuracy radius wins: a 12 m fix replaces a 30 m one, but a 50 m or
			// equal one does not.
			if (crtLocation.getAccuracy() < this.location.getAccuracy()) {
				this.location = crtLocation;
			}
		}
	}

	@Override
	public final void onConnected(Bundle bundle) {
		// connection successful; check last known location
		this.location = LocationServices.FusedLocationApi.getLastLocation(this.client);
		LocationServices.FusedLocationApi.requestLocationUpdates(this.client, this.request, this);
	}

	@Override
	public final void onConnectionSuspended(int cause) {
		// nothing to do
	}

	@Override
	public final void onConnectionFailed(ConnectionResult result) {
		// nothing to do
	}
}
