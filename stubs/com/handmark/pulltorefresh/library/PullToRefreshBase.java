// Stand-in for the pull-to-refresh library's base class: only its refresh listener.
package com.handmark.pulltorefresh.library;

public class PullToRefreshBase {

	/**
	 * Not generic and given no view, unlike the library's listener, whose onRefresh gets the
	 * refreshed view.
	 */
	public interface OnRefreshListener {

		/** The list was pulled down to refresh. */
		void onRefresh();
	}
}
