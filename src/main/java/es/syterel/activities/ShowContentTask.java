/*
 * Makes tryButton visible; as a Runnable it can be passed to runOnUiThread, where view changes
 * belong.
 */
package es.syterel.activities;

import android.view.View;

/** 
 * Shows the retry button. 
 *
 */
final class ShowContentTask implements Runnable {
	
	final CreatingAccountActivity activity;
	
	ShowContentTask(CreatingAccountActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.tryButton.setVisibility(View.VISIBLE);	
	}
}
