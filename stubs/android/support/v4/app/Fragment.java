// Stand-in for the support library's Fragment: hands on to android.app.Fragment.
package android.support.v4.app;

import android.view.View;

public class Fragment extends android.app.Fragment {

	/** The fragment's view. */
	public View q() {
		return getView();
	}

	@Override
	public void onDestroyView() {
		s();
	}

	/** The view is destroyed: subclasses override this instead of onDestroyView and call super.s(). */
	public void s() {
		super.onDestroyView();
	}
}
