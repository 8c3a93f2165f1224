// Stand-in for the GCM client: makes a registration id for the device once and keeps it.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance;

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	/** The one client of the process. */
	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			Context app = context.getApplicationContext();
			instance = new GoogleCloudMessaging(app != null ? app : context);
		}
		return instance;
	}

	/** Registers the device: the id kept for it, made on the first call. */
	public synchronized String register(String... senderIds) {
		// No network is used and the sender ids are ignored; the library's call blocks on the
		// server and can throw IOException.
		SharedPreferences prefs = this.context.getSharedPreferences("gcm-standin", Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", null);
		if (id == null) {
			id = "standin-" + UUID.randomUUID();
			prefs.edit().putString("registration_id", id).commit();
		}
		return id;
	}
}
