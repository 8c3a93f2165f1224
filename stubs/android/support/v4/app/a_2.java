// Stand-in for the support library's drawer toggle: opens and closes the DrawerLayout stand-in from the home item.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class a_2 implements DrawerLayout.DrawerListener {

	private final DrawerLayout drawerLayout;

	public a_2(Activity activity, DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
	}

	@Override
	public void onDrawerClosed(View drawerView) {
	}

	/** The home item opens or closes the drawer; true when the item was handled. */
	public boolean a(MenuItem item) {
		View drawer = drawerLayout.getDrawerView();
		if (item == null || item.getItemId() != android.R.id.home || drawer == null) {
			return false;
		}
		if (DrawerLayout.f(drawer)) {
			drawerLayout.e(drawer);
		} else {
			drawerLayout.openDrawer(drawer);
		}
		return true;
	}

	/** Syncs the indicator with the drawer: the stand-in draws no indicator, so nothing to do. */
	public void a() {
	}

	/** Configuration changed: nothing to reload, as for a(). */
	public void b() {
	}
}
