/*
 * Does MainActivity's startup work on a background thread. It builds three drawer items from
 * resource arrays and the drawer adapter, opens the friends database and builds both list adapters
 * from it, and creates the four fragments. It then picks the first section to show, looks up the
 * account, and finally hides the spinner. Attaching the adapter, selecting the fragment and hiding
 * the spinner are posted back to the UI thread with runOnUiThread.
 */
package es.syterel.activities;

import android.content.ContentResolver;

import es.syterel.R;
import es.syterel.core.DrawerAdapter;
import es.syterel.core.DrawerItem;
import es.syterel.core.FriendListAdapter;
import es.syterel.core.FriendsDatabase;
import es.syterel.core.SearchResultsAdapter;
import es.syterel.ui.ContactsListFragment;
import es.syterel.ui.UsersFragment;
import es.syterel.ui.VisibilityFragment;
import es.syterel.ui.WelcomeFragment;

import java.util.ArrayList;
import java.util.List;

final class MainInitializer implements Runnable {
	final MainActivity activity;
	
	MainInitializer(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		// Both titles start as the activity title; DrawerToggle later switches between them.
		activity.currentTitle = activity.drawerTitle = activity.getTitle();
		
		activity.navItems = activity.getResources().getStringArray(R.array.nav_drawer_items);
		activity.navIcons = activity.getResources().obtainTypedArray(R.array.nav_drawer_icons);
		
		activity.drawerItems = new ArrayList();
		
		// Exactly three entries are read, so both resource arrays must hold at least three items;
		// getResourceId returns -1 for a missing icon.
		activity.drawerItems.add(new DrawerItem(activity.navItems[0], 
				activity.navIcons.getResourceId(0, -1)));
		activity.drawerItems.add(new DrawerItem(activity.navItems[1], 
				activity.navIcons.getResourceId(1, -1)));
		activity.drawerItems.add(new DrawerItem(activity.navItems[2], 
				activity.navIcons.getResourceId(2, -1)));
		// Recycled once the ids are copied out, so navIcons must not be read after this.
		activity.navIcons.recycle();
		
		activity.drawerList.setOnItemClickListener(new DrawerItemClickListener(activity));
		activity.drawerAdapter = new DrawerAdapter(
				activity.getApplicationContext(), activity.drawerItems);
		
		// Posted only after drawerAdapter is assigned, so the refresher attaches the real adapter
		// rather than null.
		activity.runOnUiThread(new AdapterRefresher(this));
		
		activity.drawerLayout.setDrawerListener(activity.drawerToggle);
		
		activity.friendsDatabase = new FriendsDatabase(activity);
		// The search adapter is built from getFriends and the users adapter from getAllFriends.
		activity.friends = activity.friendsDatabase.getFriends();
		activity.friendsAdapter = new SearchResultsAdapter(activity, activity.friends);
		List nonAddedFriends = activity.friendsDatabase.getAllFriends();
		activity.usersAdapter = new FriendListAdapter(activity, nonAddedFriends);
		
		// Fragments list, created up front.
		activity.welcomeFragment = new WelcomeFragment();
		activity.contactsListFragment = new ContactsListFragment();
		activity.usersFragment = new UsersFragment();
		activity.visibilityFragment = new VisibilityFragment();
		
		// When started from a notification, the activity opens on drawer position 1 instead of 0.
		boolean fromNotification = activity.getIntent().getBooleanExtra("fromNotification", false);
		
		if(!fromNotification) {
			activity.runOnUiThread(new SelectFragmentTask(activity, 0));
		} else {
			activity.runOnUiThread(new SelectFragmentTask(activity, 1));
		}
		
		android.accounts.Account[] accounts = android.accounts.AccountManager.get(
				activity.getApplicationContext())
				.getAccountsByType("es.syterel");
		
		android.accounts.Account account = null;

		// Only the first account of type es.syterel is used. With none, accountName stays null and
		// contact sync is not switched on.
		if(accounts!=null&&accounts.length>0)
		{
			account = accounts[0];
		}
		
		if(account!=null)
		{
			ContentResolver.setSyncAutomatically(account, "com.android.contacts", true);
			activity.accountName = account.name;
		}
		// This is the last step, so the spinner disappears only after every field above has been
		// set.
		activity.runOnUiThread(new ProgressHider(this));
	}
}
