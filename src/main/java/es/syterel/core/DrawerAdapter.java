/*
 * Adapts a list of DrawerItem objects to the navigation drawer, reusing the framework's activated
 * single-line row so a chosen item can show as selected.
 */
package es.syterel.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the drawer items, each with its icon beside its title.
 */
public final class DrawerAdapter extends ArrayAdapter {

	public DrawerAdapter(Context context, ArrayList items) {
		super(context, android.R.layout.simple_list_item_activated_1, items);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// super builds or recycles the TextView; its default text is replaced by the item's title,
		// and the icon is drawn at the left at its own size. Every item must be a DrawerItem or
		// the cast fails.
		TextView row = (TextView) super.getView(position, view, parent);
		DrawerItem item = (DrawerItem) getItem(position);
		row.setText(item.title);
		row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
		return row;
	}
}
