/*
 * Opens the per-row quick action popup for the friend list. The action value, 1 to 4, picks which
 * FriendListAdapter action item (add, remove, accept or waiting) the popup holds. It also picks
 * the matching dismiss listener and action callback, each given this listener as parent. Before
 * showing the popup, every branch marks the row's more icon and background as pressed. The four
 * branches differ only in those three objects.
 */
package es.syterel.core;

import android.view.View;
import android.widget.ImageView;

import ui.popup.quickaction.QuickActionPopup;

import es.syterel.R;

/**
 * More menu logic.
 */
final class MoreMenuClickListener implements View.OnClickListener {

	final FriendListAdapter owner;
	/**
	 * Fixed at construction; selects the onClick branch.
	 */
	final int action;
	/**
	 * The row whose icon and background change; the clicked view v only anchors the popup.
	 */
	final View row;

	MoreMenuClickListener(FriendListAdapter owner, int action, View row) {
		this.owner = owner;
		this.action = action;
		this.row = row;
	}

	@Override
	public final void onClick(View v) {
		// more options
		if (action == 1) {
			((ImageView) row.findViewById(R.id.i_more)).setImageResource(R.drawable.ic_list_more_selected);
			row.setBackgroundColor(owner.context.getResources().getColor(R.color.list_background_pressed));
			QuickActionPopup popup = new QuickActionPopup(owner.context);
			popup.setOnDismissListener(new AddPopupDismissListener(this));
			popup.addActionItem(owner.addAction);
			popup.setOnActionListener(new AddFriendCallback(this));
			popup.show(v);
		} else {
			if (action == 2) {
				((ImageView) row.findViewById(R.id.i_more)).setImageResource(R.drawable.ic_list_more_selected);
				row.setBackgroundColor(owner.context.getResources().getColor(R.color.list_background_pressed));
				QuickActionPopup popup = new QuickActionPopup(owner.context);
				popup.setOnDismissListener(new RemovePopupDismissListener(this));
				popup.addActionItem(owner.removeAction);
				popup.setOnActionListener(new RemoveFriendCallback(this));
				popup.show(v);
			} else {
				if (action == 3) {
					((ImageView) row.findViewById(R.id.i_more)).setImageResource(R.drawable.ic_list_more_selected);
					row.setBackgroundColor(owner.context.getResources().getColor(R.color.list_background_pressed));
					QuickActionPopup popup = new QuickActionPopup(owner.context);
					popup.setOnDismissListener(new AcceptPopupDismissListener(this));
					popup.addActionItem(owner.acceptAction);
					popup.setOnActionListener(new AcceptFriendCallback(this));
					popup.show(v);
				} else {
					// Values outside 1 to 4 fail every test, so the click neither highlights the
					// row nor shows a popup.
					if (action == 4) {
						((ImageView) row.findViewById(R.id.i_more)).setImageResource(R.drawable.ic_list_more_selected);
						row.setBackgroundColor(owner.context.getResources().getColor(R.color.list_background_pressed));
						QuickActionPopup popup = new QuickActionPopup(owner.context);
						popup.setOnDismissListener(new WaitingPopupDismissListener(this));
						// For this branch the callback only shows a short toast; nothing about the
						// friend changes.
						popup.addActionItem(owner.waitingAction);
						popup.setOnActionListener(new WaitingToastCallback(this));
						popup.show(v);
					}
				}
			}
		}
	}

}
