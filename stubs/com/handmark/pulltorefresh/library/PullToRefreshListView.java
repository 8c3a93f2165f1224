// Stand-in for the pull-to-refresh library's list: an android.widget.ListView that a pull down at the top refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Itself the ListView, where the library's wraps one, reached through getRefreshableView, and
 * shows a pulling header.
 */
public class PullToRefreshListView extends ListView {

	private PullToRefreshBase.OnRefreshListener listener;
	private boolean refreshing;
	private boolean downAtTop;
	private float downY;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener refreshListener) {
		this.listener = refreshListener;
	}

	/** A new pull refreshes again. */
	public void onRefreshComplete() {
		refreshing = false;
	}

	/** A touch that goes down at the top and is let go lower than the touch slop refreshes. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downAtTop = atTop();
			downY = event.getY();
		} else if (action == MotionEvent.ACTION_UP) {
			boolean pulled = downAtTop && atTop()
					&& event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
			downAtTop = false;
			if (pulled && !refreshing && listener != null) {
				refreshing = true;
				listener.onRefresh();
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {
			downAtTop = false;
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}
}
