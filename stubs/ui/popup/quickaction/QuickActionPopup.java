// Stand-in for the quick action popup: an android.widget.PopupWindow listing the items; a tap runs the listener and dismisses.
package ui.popup.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import ui.quickaction.items.ActionItem;

public class QuickActionPopup {

	private final Context context;
	private final LinearLayout items;
	private final PopupWindow window;
	private QuickActionListener listener;

	public QuickActionPopup(Context context) {
		this.context = context;
		this.items = new LinearLayout(context);
		this.items.setOrientation(LinearLayout.VERTICAL);
		this.window = new PopupWindow(items, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.window.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		this.window.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem item) {
		Button button = new Button(context);
		button.setText(item.getTitle());
		button.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
		button.setOnClickListener(v -> {
			if (listener != null) {
				listener.onAction();
			}
			window.dismiss();
		});
		items.addView(button);
	}

	public void setOnActionListener(QuickActionListener actionListener) {
		this.listener = actionListener;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
		window.setOnDismissListener(dismissListener);
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
