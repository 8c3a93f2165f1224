// Stand-in for the quick action popup's item: a title and an icon.
package ui.quickaction.items;

import android.graphics.drawable.Drawable;

public class ActionItem {

	private final String title;
	private final Drawable icon;

	/** The id is not read by the stand-in popup. */
	public ActionItem(int id, String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
