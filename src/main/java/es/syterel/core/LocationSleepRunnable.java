package es.syterel.core;

import com.google.android.gms.location.LocationServices;

/**
 * Sleep run inside a different thread.
 */
final class LocationSleepRunnable implements Runnable {

	final LocationFinder finder;

	LocationSleepRunnable(LocationFinder finder) {
		this.finder = finder;
	}

	@Override
	public final void run() {
		try {
			// 10000 ms is the 10 s wait; finally removes updates, disconnects and quits the loop even
			// when the sleep is interrupted early.
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			// nothing to do
		} finally {
			// stop updates (a client that never connected has none), disconnect and end the waiting
			// loop
			if (this.finder.client.isConnected())
				LocationServices.FusedLocationApi.removeLocationUpdates(this.finder.client, this.finder);
			this.finder.client.disconnect();
			this.finder.looper.quit();
		}
	}
}
