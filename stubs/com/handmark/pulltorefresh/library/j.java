// Stand-in for the pull-to-refresh library's refresh listener.
package com.handmark.pulltorefresh.library;

public interface j {

	/** The list was pulled down to refresh. */
	void a();
}
