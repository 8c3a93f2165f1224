/*
 * Keeps the device awake from a GCM push's arrival until GCMIntentService has handled it:
 * onReceive takes a shared partial wake lock and starts the service with a copy of the push
 * intent, and the service later calls completeWakefulIntent.
 */
package es.syterel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Receives the GCM pushes and hands them to GCMIntentService, keeping the device awake
 * until the service calls completeWakefulIntent(Intent).
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	static PowerManager.WakeLock wakeLock;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The lock is created once and shared; wake locks count acquires by default, so each push
		// needs its own release.
		synchronized (GCMBroadcastReceiver.class) {
			if (wakeLock == null)
				wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
						.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SyteRel:GCM");
			wakeLock.acquire();
		}
		context.startService(new Intent(intent).setClass(context, GCMIntentService.class));
	}

	/**
	 * Releases the wake lock taken when the push was received.
	 */
	static synchronized void completeWakefulIntent(Intent intent) {
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
	}
}
