/*
 * On confirmation, reads the user id shown in the tapped row and passes it, as a Long, to
 * MainActivity.locateFriend.
 */
package es.syterel.core;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.syterel.activities.MainActivity;

/**
 * Click listener for confirm add user action.
 */
final class ConfirmYesClickListener implements DialogInterface.OnClickListener {

	final ConfirmAddClickListener owner;
	final View view;

	ConfirmYesClickListener(ConfirmAddClickListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// The button's grandparent must be the row wrapper, whose first child holds the id
		// TextView at index 1; changing that row layout nesting breaks these casts.
		LinearLayout wrapper = (LinearLayout) view.getParent().getParent();
		LinearLayout wrapperhlinear = (LinearLayout) wrapper.getChildAt(0);
		// The text is parsed as a decimal long, so it must hold only the digits
		// SearchResultsAdapter writes, and the adapter's context must be a MainActivity or the
		// cast fails.
		TextView userId = (TextView) wrapperhlinear.getChildAt(1);
		((MainActivity) owner.adapter.context).locateFriend(Long.valueOf(userId.getText().toString()));
	}
}
