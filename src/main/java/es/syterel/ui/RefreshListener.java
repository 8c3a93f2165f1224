package es.syterel.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Registered on the pull-to-refresh list; its onRefresh() runs a contacts sync.
 */
final class RefreshListener implements PullToRefreshBase.OnRefreshListener {

    final UsersFragment fragment;

    RefreshListener(UsersFragment fragment) {
        this.fragment = fragment;
    }

    public final void onRefresh() {
        this.fragment.syncContacts();
    }
}
