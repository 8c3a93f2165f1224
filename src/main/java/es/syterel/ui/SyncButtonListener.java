/*
 * Handles the update-contacts button shown on an empty friend list: it shows the updating dialog
 * (-5), then starts a contact sync.
 */
package es.syterel.ui;

import android.view.View;

import es.syterel.activities.MainActivity;

final class SyncButtonListener implements View.OnClickListener {

    final UsersFragment fragment;

    SyncButtonListener(UsersFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        ((MainActivity) fragment.getActivity()).showStatusDialog(-5);
        fragment.syncContacts();
    }
}
