/*
 * Handles the OK button of the no-connection dialog (-2) by finishing the activity that hosts the
 * dialog.
 */
package es.syterel.ui;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {

    final MessageDialogFragment dialog;

    FinishActivityListener(MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.getActivity().finish();
    }
}
