// Stand-in for the Play services client: connect() always succeeds, reported on the caller's looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private ConnectionCallbacks callbacks;

		public Builder(Context context) {
			this.context = context;
		}

		/** Every API is at hand through the framework, so nothing is kept. */
		public Builder addApi(Object api) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			// Only the last callbacks are kept; the library calls every set added.
			this.callbacks = callbacks;
			return this;
		}

		/** The connection never fails, so the listener is never called. */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this.context, this.callbacks);
		}
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private volatile boolean connected;

	GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}

	/** The context the client was built with (LocationServices reaches the framework through it). */
	public Context getContext() {
		return this.context;
	}

	/** Reports onConnected on the calling thread's looper. */
	public void connect() {
		// Uses the calling thread's looper, where the library uses the builder's, by default the
		// main one.
		new Handler(Looper.myLooper()).post(() -> {
			this.connected = true;
			if (this.callbacks != null)
				this.callbacks.onConnected(null);
		});
	}

	public boolean isConnected() {
		return this.connected;
	}

	public void disconnect() {
		this.connected = false;
	}
}
