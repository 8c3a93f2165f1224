/*
 * Shows a short network-error toast; SmsVerifyTask posts it to the UI thread when verification
 * throws.
 */
package es.syterel.activities;

import android.widget.Toast;

final class NetworkErrorTask implements Runnable {
	
	final SmsVerifyTask parent;
	
	NetworkErrorTask(SmsVerifyTask parent) {
		this.parent = parent;
	}

	public final void run() {
		Toast.makeText(parent.parent.activity, "Network error", Toast.LENGTH_SHORT).show();			
	}
}
