// Stand-in for the GCM client: makes a registration id for the device once and keeps it.
package com.google.android.gms.b;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class a_2 {

	private static a_2 instance;

	private final Context context;

	private a_2(Context context) {
		this.context = context;
	}

	/** The one client of the process. */
	public static synchronized a_2 a(Context context) {
		if (instance == null) {
			Context app = context.getApplicationContext();
			instance = new a_2(app != null ? app : context);
		}
		return instance;
	}

	/** Registers the device: the id kept for it, made on the first call. */
	public synchronized String a(String senderId) {
		SharedPreferences prefs = this.context.getSharedPreferences("gcm-standin", Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", null);
		if (id == null) {
			id = "standin-" + UUID.randomUUID();
			prefs.edit().putString("registration_id", id).commit();
		}
		return id;
	}
}
