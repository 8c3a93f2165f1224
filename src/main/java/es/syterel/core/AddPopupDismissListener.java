/*
 * Puts a row back to its plain look when its popup closes, so the row does not stay marked after
 * the popup is gone.
 */
package es.syterel.core;

import android.widget.ImageView;
import android.widget.PopupWindow;

import es.syterel.R;

/**
 * Restores the row's look when the popup is dismissed.
 */
final class AddPopupDismissListener implements PopupWindow.OnDismissListener {

	/**
	 * Supplies the row whose icon and background are reset.
	 */
	final MoreMenuClickListener parent;

	AddPopupDismissListener(MoreMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onDismiss() {
		((ImageView) parent.row.findViewById(R.id.i_more)).setImageResource(R.drawable.ic_list_more);
		// Restores the normal more icon and a background of 0, which is fully transparent.
		parent.row.setBackgroundColor(0);
	}
}
