package es.syterel.activities;

import es.syterel.ui.MessageDialogFragment;

/** 
 * Replaces the current dialog with a new one of the given type and shows it, 
 * unless the activity has been stopped.
 *
 */
final class ShowDialogTask implements Runnable {
	
	final int dialogType;	
	final CreatingAccountActivity activity;
	
	ShowDialogTask(CreatingAccountActivity activity, int dialogType) {
		this.activity = activity;
		this.dialogType = dialogType;
	}

	public final void run() {
		// The current dialog is stopped before its reference is replaced.
		activity.dismissMessageDialog();
		activity.messageDialog = MessageDialogFragment.newInstance(dialogType);
		// The new dialog is stored even when stopped, but shown only while the activity runs.
		if (!CreatingAccountActivity.stopped) {
			activity.messageDialog.show(activity.getSupportFragmentManager(), "dialog");
		}
	}
}
