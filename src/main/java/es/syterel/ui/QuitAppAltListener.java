/*
 * Handles the button of the country-not-supported dialog (-11): it finishes the host activity,
 * then moves the activity's task to the back.
 */
package es.syterel.ui;

import android.content.DialogInterface;

final class QuitAppAltListener implements DialogInterface.OnClickListener {

    final MessageDialogFragment dialog;

    QuitAppAltListener(MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.getActivity().finish();
        this.dialog.getActivity().moveTaskToBack(true);
    }
}
