/*
 * Swaps the fragment in frame_container for a drawer position and keeps the drawer and title in
 * step. Position 0 shows the welcome fragment while activity.friends is null or empty and the
 * contacts list otherwise. Position 1 shows the users list and 2 the visibility fragment; any
 * other position selects nothing and changes nothing.
 */
package es.syterel.activities;

import android.support.v4.app.Fragment;

import es.syterel.R;

final class SelectFragmentTask implements Runnable {
	
	final int position;
	final MainActivity activity;
	
	SelectFragmentTask(MainActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void run() {
		Fragment fragment = null;
        if (position == 0) {
        	if (activity.friends == null || activity.friends.size() <= 0) {
        		fragment = activity.welcomeFragment;
        	} else {
        		// The adapter is attached before the transaction, so the fragment shows the
        		// current friends list.
        		activity.contactsListFragment.setAdapter(activity.friendsAdapter);
        		fragment = activity.contactsListFragment;
        	}
		} else if (position == 1) {      
			activity.usersFragment.setAdapter(activity.usersAdapter);
			fragment = activity.usersFragment;
        } else if (position == 2) {
            fragment = activity.visibilityFragment;
        }
        // While stopped, nothing changes, including the drawer selection and title.
        if (fragment != null && !MainActivity.stopped) {	
			activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();

            activity.drawerList.setItemChecked(position, true);
            activity.drawerList.setSelection(position);
            // navItems needs an entry for each position from 0 to 2.
            activity.setTitle(activity.navItems[position]);
            activity.drawerLayout.closeDrawer(activity.drawerList);
        } 
    }
}
