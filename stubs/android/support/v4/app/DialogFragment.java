// Stand-in for the support library's DialogFragment: hands on to android.app.DialogFragment.
package android.support.v4.app;

import android.content.DialogInterface;

public class DialogFragment extends android.app.DialogFragment {

	private boolean dismissed;

	/** Shows the dialog. */
	public void a(FragmentManager manager, String tag) {
		dismissed = false;
		show(manager.manager, tag);
	}

	/** Dismisses the dialog. */
	public void a() {
		dismissed = true;
		dismiss();
	}

	/** Not cancelable. */
	public void b() {
		setCancelable(false);
	}

	/** True when the dialog is already going away. */
	public boolean l() {
		return dismissed || isRemoving();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		dismissed = true;
		super.onDismiss(dialog);
	}

	@Override
	public void onDestroyView() {
		r();
	}

	/** The view is destroyed: subclasses override this instead of onDestroyView and call super.r(). */
	public void r() {
		super.onDestroyView();
	}
}
