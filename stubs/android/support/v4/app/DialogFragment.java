// Stand-in for the support library's DialogFragment: hands on to android.app.DialogFragment.
package android.support.v4.app;

/**
 * Not a support Fragment here, unlike the library, whose DialogFragment extends its own Fragment.
 */
public class DialogFragment extends android.app.DialogFragment {

	public void show(FragmentManager manager, String tag) {
		show(manager.manager, tag);
	}
}
