/*
 * Cancels the dialog whose button was pressed, ignoring which button index arrives.
 */
package es.syterel.core;

import android.content.DialogInterface;

/**
 * Click listener.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

	CancelClickListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
