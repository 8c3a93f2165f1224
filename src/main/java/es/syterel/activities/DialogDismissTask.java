package es.syterel.activities;

/**
 * Dismisses the current dialog; any exception, including one from a null dialog, is swallowed.
 */
final class DialogDismissTask implements Runnable {
	
	final CreatingAccountActivity activity;
	
	DialogDismissTask(CreatingAccountActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			activity.messageDialog.dismiss();
		} catch (Exception e) {
			// Failures are ignored.
		}
	}
}
