/*
 * Posted after the server accepts the code; it shows the waiting status and starts the progress
 * bar.
 */
package es.syterel.activities;

import es.syterel.R;

final class WaitingGcmTask implements Runnable {
	
	final SmsVerifyTask parent;
	
	WaitingGcmTask(SmsVerifyTask parent) {
		this.parent = parent;
	}

	public final void run() {
		parent.parent.activity.statusText.setText(parent.parent.activity.getText(R.string.waiting_gcm));
		parent.parent.activity.startProgress();
	}
}
