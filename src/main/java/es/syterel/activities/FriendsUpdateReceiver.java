/*
 * Rebuilds MainActivity's two lists when a broadcast reports a finished update through its boolean
 * "ok" extra, the same extra RemoveFriendTask sets. On true, the friends adapter is refilled from
 * getFriends, whose list is also kept in activity.friends, and the users adapter is refilled from
 * getAllFriends. The status dialog is then closed and, if any users exist, the users fragment's
 * empty-list text and update button are hidden. On false, status dialog -1 is shown. Any
 * exception, such as an intent without extras, is logged instead of thrown.
 */
package es.syterel.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import es.syterel.R;
import es.syterel.model.SearchUser;

import java.util.List;

final class FriendsUpdateReceiver extends BroadcastReceiver {
	
	final MainActivity activity;
	
	FriendsUpdateReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
    public final void onReceive(Context context, Intent intent) {
		try {
			final boolean update = intent.getExtras().getBoolean("ok");
			activity.log.debug("MainActivity. Update: " + update);
			if (update) {		
				//Friends		
				activity.friendsAdapter.clear();
				// SelectFragmentTask also reads activity.friends to choose between the welcome
				// screen and the contacts list.
				activity.friends = activity.friendsDatabase.getFriends();
				for (int i=0 ; i<activity.friends.size() ; i++) {
					// The list is used without a type parameter, hence the cast and the unchecked
					// suppression.
					final SearchUser user = (SearchUser) activity.friends.get(i);
					activity.friendsAdapter.add(user);
				}	
				activity.friendsAdapter.notifyDataSetChanged();
				
				//All Users
				activity.usersAdapter.clear();
				final List<SearchUser> users = activity.friendsDatabase.getAllFriends();
				activity.log.debug("MainActivity. Num users: " + users.size());
				for (int i=0 ; i<users.size() ; i++) {
					final SearchUser user = users.get(i);
					activity.usersAdapter.add(user);
				}
				activity.usersAdapter.notifyDataSetChanged();
				activity.dismissStatusDialog();
				if (!activity.usersAdapter.isEmpty()) {
					if (activity.usersFragment != null) {
						final View usersView = activity.usersFragment.getView();
						if (usersView != null) {
							final TextView noContacts = 
									(TextView) usersView.findViewById(R.id.no_contacts_found);
							if (noContacts != null)
								noContacts.setVisibility(View.GONE);
							final Button button = (Button) usersView
									.findViewById(R.id.update_contacts_button);
							button.setVisibility(View.GONE);
						}	
					}	
				}	
			} else {
				activity.showStatusDialog(-1);
			}
			// This runs for both outcomes, so onRefreshComplete() is also called after an error.
			if (activity.usersFragment != null && activity.usersFragment.getView() != null) {
				final PullToRefreshListView contactsView = (PullToRefreshListView) activity.usersFragment
						.getView().findViewById(R.id.pull_to_refresh_list);
				if (contactsView != null)
					contactsView.onRefreshComplete();
			}

		} catch (Exception e) {	
			e.printStackTrace();
			activity.log.error("error updating friends list", e);
		}
	}
}
