/*
 * RetryClickListener posts this to show message dialog -6 on the UI thread.
 */
package es.syterel.activities;

final class RetryTask implements Runnable {
	
	final RetryClickListener parent;
	
	RetryTask(RetryClickListener parent) {
		this.parent = parent;
	}

	public final void run() {
		parent.activity.showMessageDialog(-6);
	}
}
