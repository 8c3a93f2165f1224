/*
 * Handles the positive button of the background-data dialog (-12) by opening the system sync
 * settings screen. The host must be a WelcomeActivity.
 */
package es.syterel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import es.syterel.activities.WelcomeActivity;

final class SyncSettingsListener implements DialogInterface.OnClickListener {

    final MessageDialogFragment dialog;

    SyncSettingsListener(MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        ((WelcomeActivity)dialog.getActivity()).startActivity(new Intent(Settings.ACTION_SYNC_SETTINGS));
    }
}
