package es.syterel.activities;

import android.view.View;

/** 
 * Shows the error for code -6 on the UI thread. 
 *
 */
final class RetryClickListener implements View.OnClickListener {
	
	final CreatingAccountActivity activity;
	
	RetryClickListener(CreatingAccountActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// onClick already runs on the UI thread, so RetryTask runs at once.
		activity.runOnUiThread(new RetryTask(this));
	}
}
