package es.syterel.core;

import android.widget.Toast;

import ui.popup.quickaction.QuickActionListener;

/**
 * Tells the user that the friend has not accepted yet.
 */
final class WaitingToastCallback implements QuickActionListener {

	final MoreMenuClickListener parent;

	WaitingToastCallback(MoreMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onAction() {
		// Only informs; unlike the other callbacks it keeps the row's click listener and makes no
		// request.
		Toast.makeText(parent.owner.context, "Waiting friend to accept you", Toast.LENGTH_SHORT).show();
	}
}
