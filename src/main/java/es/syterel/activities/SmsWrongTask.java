/*
 * Tells the user the SMS code was rejected and resets the status text to the SMS prompt, leaving
 * the PIN input as it is for another try.
 */
package es.syterel.activities;

import android.widget.Toast;

import es.syterel.R;

final class SmsWrongTask implements Runnable {
	
	final SmsVerifyTask parent;
	
	SmsWrongTask(SmsVerifyTask parent) {
		this.parent = parent;
	}

	public final void run() {		
		Toast.makeText(parent.parent.activity, 
			parent.parent.activity.getText(R.string.sms_wrong), 
			Toast.LENGTH_SHORT).show();
		parent.parent.activity.statusText.setText(parent.parent.activity.getText(R.string.enter_sms));
	}
}
