package es.syterel.activities;

import android.view.View;

/** 
 * Manage the click on the button to send a new request to create a new account. 
 *
 */
final class RequestClickListener implements View.OnClickListener {
	
	final CreatingAccountActivity activity;
	
	RequestClickListener(CreatingAccountActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// The retry button hides on every click, even when the account is already activated and
		// nothing is sent.
		activity.tryButton.setVisibility(View.GONE);
		if (!activity.isAccountActivated()) {
			activity.startProgress();
			activity.createAccount(activity.preferences);
		}	
	}
}
