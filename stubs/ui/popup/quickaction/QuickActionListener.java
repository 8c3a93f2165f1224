// Stand-in for the quick action popup's listener.
package ui.popup.quickaction;

public interface QuickActionListener {

	/** An item of the popup was tapped. */
	void onAction();
}
