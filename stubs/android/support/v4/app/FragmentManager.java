// Stand-in for the support library's FragmentManager: hands on to android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {

	final android.app.FragmentManager manager;

	public FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	public Fragment findFragmentById(int id) {
		// This stub's DialogFragment is not a Fragment, so finding one throws ClassCastException;
		// the library returns it.
		return (Fragment) manager.findFragmentById(id);
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(manager.beginTransaction());
	}
}
