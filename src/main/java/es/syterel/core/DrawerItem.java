/*
 * Title and icon resource id that DrawerAdapter draws as one drawer row.
 */
package es.syterel.core;

/**
 * A row of the navigation drawer: its title and icon.
 */
public final class DrawerItem {

	final String title;
	final int icon;

	public DrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}
}
