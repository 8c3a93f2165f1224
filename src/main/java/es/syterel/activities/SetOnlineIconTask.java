/*
 * Shows the online icon; SetAvailableTask posts it to run on the UI thread.
 */
package es.syterel.activities;

import es.syterel.R;

final class SetOnlineIconTask implements Runnable {
	
	final SetAvailableTask task;
	
	SetOnlineIconTask(SetAvailableTask task) {
		this.task = task;
	}
	
	public void run() {
		task.statusIcon.setImageResource(R.drawable.online);
	}
}
