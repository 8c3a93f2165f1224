/*
 * Handles the positive button of the wrong-phone-number dialog (-6) by clearing the phone field;
 * the host must be a CreatingAccountActivity or the cast throws.
 */
package es.syterel.ui;

import android.content.DialogInterface;

import es.syterel.activities.CreatingAccountActivity;

final class CreateAccountListener implements DialogInterface.OnClickListener {

    final MessageDialogFragment dialog;

    CreateAccountListener(MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        ((CreatingAccountActivity)dialog.getActivity()).clearPhoneField();
    }
}
