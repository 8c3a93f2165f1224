// Stand-in for the support library's MenuItem helper: hands on to android.view.MenuItem.
package android.support.v4.view;

import android.view.ActionProvider;
import android.view.MenuItem;

public class ah {

	/** The item's action provider. */
	public static ActionProvider b(MenuItem item) {
		return item.getActionProvider();
	}
}
