// Stand-in for the support library's DrawerLayout: an android.widget.FrameLayout whose drawer child shows or hides.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	/** Told when the drawer opens or closes. */
	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener listener;

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Every child but the first (the content) is a drawer, closed at the start. */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.GONE);
		}
	}

	public void setDrawerListener(DrawerListener drawerListener) {
		this.listener = drawerListener;
	}

	/** The drawer view, or null when there is none. */
	public View getDrawerView() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	public void openDrawer(View drawerView) {
		if (isDrawerOpen(drawerView)) {
			return;
		}
		// Shown and reported at once; the library's drawer slides in and calls onDrawerOpened when
		// the slide settles.
		drawerView.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onDrawerOpened(drawerView);
		}
	}

	public void closeDrawer(View drawerView) {
		if (!isDrawerOpen(drawerView)) {
			return;
		}
		drawerView.setVisibility(View.GONE);
		if (listener != null) {
			listener.onDrawerClosed(drawerView);
		}
	}

	public boolean isDrawerOpen(View drawerView) {
		return drawerView.getVisibility() == View.VISIBLE;
	}
}
