/*
 * Shows the offline icon; SetAvailableTask posts it so the change runs on the UI thread.
 */
package es.syterel.activities;

import es.syterel.R;

final class SetOfflineIconTask implements Runnable {
	
	final SetAvailableTask task;
	
	SetOfflineIconTask(SetAvailableTask task) {
		this.task = task;
	}
	
	public void run() {
		task.statusIcon.setImageResource(R.drawable.offline);
	}
}
