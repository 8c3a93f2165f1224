/*
 * Fills a caller's AlertDialog builder with a message and a cancelable OK button, then creates the
 * dialog without showing it.
 */
package es.syterel.core;

import android.app.AlertDialog;

public final class DialogHelper {

	public static AlertDialog buildDialog(AlertDialog.Builder builder, String option) {
		// set dialog message
		builder.setMessage(option).setCancelable(true).setPositiveButton("OK", new CancelClickListener());

		// create alert dialog
		return builder.create();
	}
}
