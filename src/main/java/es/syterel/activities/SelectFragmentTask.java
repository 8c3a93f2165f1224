package es.syterel.activities;

import android.support.v4.app.Fragment;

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
        // Position 0 uses the empty fragment when friends is null or empty.
        if (position == 0) {
        	if (activity.friends == null || activity.friends.size() <= 0) {
        		fragment = activity.emptyFragment;
        	} else {
        		activity.friendsFragment.a(activity.friendsAdapter);
        		fragment = activity.friendsFragment;
        	}
		} else if (position == 1) {      
			activity.contactsFragment.a(activity.contactsAdapter);
			fragment = activity.contactsFragment;
        } else if (position == 2) {
            fragment = activity.settingsFragment;
        }
        // While paused, nothing changes, including the drawer selection and title.
        if (fragment != null && !MainActivity.paused) {	
			activity.getSupportFragmentManager().a().a(fragment).b();

            activity.drawerList.setItemChecked(position, true);
            activity.drawerList.setSelection(position);
            // sectionTitles needs an entry for each position from 0 to 2.
            activity.setTitle(activity.sectionTitles[position]);
            activity.drawerLayout.e(activity.drawerList);
        } 
    }
}
