/*
 * Keeps the app's background work running. On creation it starts a one-minute heartbeat task and
 * watches the device contacts for changes. On bind it hands out one of three binders, chosen by
 * the intent action. The executor and sync adapter are static, so every instance of the service in
 * the process shares them.
 */
package es.syterel.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.ContactsContract;

import es.syterel.core.FriendsAuthenticator;
import es.syterel.core.RefreshObserver;
import es.syterel.core.WeakBinder;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Service that controls three different components: the contact sync thread,
 * the periodic sync thread, and an observer for changes in the contacts list.
 */
public class SyteRelService extends Service {
    
    private static FriendsSyncAdapter syncAdapter = null;
    
    private final IBinder binder = new WeakBinder(this);
    
    private static ScheduledExecutorService syncExecutor;
    
    private RefreshObserver contactsObserver;
    
    @Override
    /** 
     * Starts the periodic task and registers the contacts observer.
     */
    public void onCreate() {
        // The null check starts the scheduler once per process. A recreated service reuses the
        // running one, whose PeriodicSyncRunnable keeps the service instance that first created
        // it.
        if (SyteRelService.syncExecutor == null) {
            SyteRelService.syncExecutor = Executors.newScheduledThreadPool(1);
            // With an initial delay of 0 the first heartbeat runs right away, then once every
            // minute.
            SyteRelService.syncExecutor.scheduleAtFixedRate(
                    new PeriodicSyncRunnable(this), 0, 1, TimeUnit.MINUTES);
        }
        // Observe changes in the device contacts
        this.contactsObserver = new RefreshObserver(this.getApplicationContext());
        // true also reports changes to URIs below Contacts.CONTENT_URI; onDestroy unregisters this
        // same observer.
        this.getApplicationContext().getContentResolver().registerContentObserver(
                ContactsContract.Contacts.CONTENT_URI, true, 
                this.contactsObserver);
    }

    @Override
    public void onDestroy() {
        this.getApplicationContext().getContentResolver().unregisterContentObserver(this.contactsObserver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = null;
        String action = intent.getAction();
        // A null action or the service's own name in any case gets the local binder. The sync
        // action gets the shared adapter's binder, created on first request. Any other action gets
        // a new authenticator binder.
        if (action == null || action.equalsIgnoreCase(
                "es.syterel.services.SyteRelService")) {
            ret = this.binder;
        } else if (action.equals("android.content.SyncAdapter")) {
            if (SyteRelService.syncAdapter == null)
            	SyteRelService.syncAdapter = new FriendsSyncAdapter(this);
            ret = SyteRelService.syncAdapter.getSyncAdapterBinder();
        } else {
            ret = new FriendsAuthenticator(this.getApplicationContext()).getIBinder();
        }
        return ret;
    }
    
    
}
