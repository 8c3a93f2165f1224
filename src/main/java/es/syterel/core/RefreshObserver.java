/*
 * Watches content changes and requests a contacts sync through ContactsSync on every change
 * notice.
 */
package es.syterel.core;

import android.content.Context;
import android.database.ContentObserver;

/**
 * Asks for a contacts sync when the device contacts change.
 */
public final class RefreshObserver extends ContentObserver {

	final Context context;

	public RefreshObserver(Context context) {
		// With no handler, onChange runs on the thread that delivers the notification.
		super(null);
		this.context = context;
	}

	@Override
	public final void onChange(boolean selfChange) {
		ContactsSync.requestSync(this.context);
	}
}
