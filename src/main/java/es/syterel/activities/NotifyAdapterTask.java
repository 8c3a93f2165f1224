/*
 * Refreshes the users list after RemoveFriendTask, which posts this to the UI thread.
 */
package es.syterel.activities;

final class NotifyAdapterTask implements Runnable {
	
	final RemoveFriendTask task;
	
	NotifyAdapterTask(RemoveFriendTask task) {
		this.task = task;
	}

	public final void run() {
		task.activity.usersAdapter.notifyDataSetChanged();		
	}
}
