/*
 * Runs contact sync for the sync framework: each onPerformSync call builds a fresh ContactsSync
 * and syncs the given account using the context saved at construction.
 */
package es.syterel.services;

import android.accounts.Account;
import android.os.OperationCanceledException;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import es.syterel.core.ContactsSync;

/**
 * Implementation of the contact sync adapter.
 */
final class FriendsSyncAdapter extends AbstractThreadedSyncAdapter {
    
    private Context context;
    
    public FriendsSyncAdapter(Context context) {
        // true asks the framework to auto-initialize the adapter.
        super(context, true);
        this.context = context;
    }
    
    @Override
    public final void onPerformSync(Account account, Bundle extras, String authority, 
    		ContentProviderClient provider, SyncResult syncResult) {
        
    	try {
            ContactsSync contactsSync = new ContactsSync();
            contactsSync.syncContacts(this.context, account);
            
        } catch (final OperationCanceledException e) {
            e.printStackTrace();
        }
    }
    
}
