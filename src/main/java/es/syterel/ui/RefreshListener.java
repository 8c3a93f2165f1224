package es.syterel.ui;

import com.handmark.pulltorefresh.library.j;

/**
 * Registered on the pull-to-refresh list; its a() runs a contacts sync.
 */
final class RefreshListener implements j {

    final UsersFragment fragment;

    RefreshListener(UsersFragment fragment) {
        this.fragment = fragment;
    }

    public final void a() {
        this.fragment.syncContacts();
    }
}
