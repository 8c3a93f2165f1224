/*
 * Handles the button of the SIM-required dialog (-10): it finishes the host activity, then sends
 * the activity's task to the background.
 */
package es.syterel.ui;

import android.content.DialogInterface;

final class QuitAppListener implements DialogInterface.OnClickListener {

    final MessageDialogFragment dialog;

    QuitAppListener(MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.getActivity().finish();
        this.dialog.getActivity().moveTaskToBack(true);
    }
}
