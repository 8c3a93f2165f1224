/*
 * Popup action that asks MainActivity to accept the friend request of the user in a list row,
 * reading the id from the row held by the MoreMenuClickListener.
 */
package es.syterel.core;

import android.widget.TextView;

import ui.popup.quickaction.QuickActionListener;

import es.syterel.R;
import es.syterel.activities.MainActivity;

/**
 * Passes the row's user id to the activity when the popup action is chosen.
 */
final class AcceptFriendCallback implements QuickActionListener {

	/**
	 * Supplies the row whose user_name is read and the owner whose context receives the call.
	 */
	final MoreMenuClickListener parent;

	AcceptFriendCallback(MoreMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onAction() {
		// Row clicks are cleared first. The user_name text must parse as a decimal long, and the
		// context must be a MainActivity.
		parent.row.setOnClickListener(null);
		TextView userId = (TextView) parent.row.findViewById(R.id.user_name);
		((MainActivity) parent.owner.context).acceptFriend(Long.valueOf(userId.getText().toString()));
	}
}
