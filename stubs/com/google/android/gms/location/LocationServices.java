// Stand-in for the fused location services: fixes come from android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {

	public static final Object API = new Object();

	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

	public static class FusedLocationProviderApi {

		/** The framework listener registered for each fused listener. */
		private final Map<LocationListener, android.location.LocationListener> registered =
				new HashMap<LocationListener, android.location.LocationListener>();

		private static LocationManager manager(GoogleApiClient client) {
			return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
		}

		/** The newest last known fix of the enabled providers, or null. */
		public Location getLastLocation(GoogleApiClient client) {
			LocationManager lm = manager(client);
			Location newest = null;
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (newest == null || l.getTime() > newest.getTime())) {
					newest = l;
				}
			}
			return newest;
		}

		/** Sends the fixes of the enabled network (and, for high accuracy, GPS) providers to the listener on the caller's looper. */
		public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
			LocationManager lm = manager(client);
			removeLocationUpdates(client, listener);
			android.location.LocationListener forward = listener::onLocationChanged;
			synchronized (this.registered) {
				this.registered.put(listener, forward);
			}
			// The request's interval is not kept: providers report as often as they can, unlike
			// the fused provider, which follows the request's interval.
			if (request.highAccuracy && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, forward, Looper.myLooper());
			}
			if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, forward, Looper.myLooper());
			}
		}

		public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
			android.location.LocationListener forward;
			synchronized (this.registered) {
				forward = this.registered.remove(listener);
			}
			if (forward != null) {
				manager(client).removeUpdates(forward);
			}
		}
	}
}
