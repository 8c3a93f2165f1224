// Stand-in for the support library's FragmentManager: hands on to android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {

	final android.app.FragmentManager manager;

	public FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	/** The fragment with this id. */
	public Fragment a(int id) {
		return (Fragment) manager.findFragmentById(id);
	}

	/** Begins a transaction. */
	public FragmentTransaction a() {
		return new FragmentTransaction(manager.beginTransaction());
	}
}
