// Stand-in for the support library's ActionBarDrawerToggle: opens and closes the DrawerLayout stand-in from the home item.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

	private final DrawerLayout drawerLayout;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
	}

	/**
	 * Empty here; the library's toggle turns its indicator to the open state and sets the close
	 * description on the action bar.
	 */
	@Override
	public void onDrawerOpened(View drawerView) {
	}

	@Override
	public void onDrawerClosed(View drawerView) {
	}

	/** The home item opens or closes the drawer; true when the item was handled. */
	public boolean onOptionsItemSelected(MenuItem item) {
		View drawer = drawerLayout.getDrawerView();
		if (item == null || item.getItemId() != android.R.id.home || drawer == null) {
			return false;
		}
		if (drawerLayout.isDrawerOpen(drawer)) {
			drawerLayout.closeDrawer(drawer);
		} else {
			drawerLayout.openDrawer(drawer);
		}
		return true;
	}

	/** Syncs the indicator with the drawer: the stand-in draws no indicator, so nothing to do. */
	public void syncState() {
	}

	/** Nothing to reload, as for syncState(). */
	public void onConfigurationChanged(Configuration newConfig) {
	}
}
