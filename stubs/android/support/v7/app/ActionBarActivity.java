// Stand-in for the support library's ActionBarActivity: hands on to android.app.Activity.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class ActionBarActivity extends Activity {

	public ActionBar getSupportActionBar() {
		return getActionBar();
	}

	public FragmentManager getSupportFragmentManager() {
		// A new wrapper on every call, where the library returns the same manager each time.
		return new FragmentManager(getFragmentManager());
	}

	public void supportInvalidateOptionsMenu() {
		invalidateOptionsMenu();
	}
}
