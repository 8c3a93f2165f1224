/*
 * ProgressThread posts this when waiting ends; it shows the try button unless the activity was
 * cancelled.
 */
package es.syterel.activities;

final class ProgressFinishTask implements Runnable {
	
	final ProgressThread thread;
	
	ProgressFinishTask(ProgressThread thread) {
		this.thread = thread;
	}

	public final void run() {
		if (!thread.activity.cancelled) {
			thread.activity.showTryButton();
		}
	}
}
