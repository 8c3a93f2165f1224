/*
 * Posted to the UI thread once an accept-friend request ends, it makes the users list adapter
 * redraw its rows.
 */
package es.syterel.activities;

final class AcceptFriendRefresher implements Runnable {
	final AcceptFriendTask acceptFriendTask;
	
	AcceptFriendRefresher(AcceptFriendTask acceptFriendTask) {
		this.acceptFriendTask = acceptFriendTask;
	}
	
	@Override
	public final void run()
	{
		acceptFriendTask.activity.usersAdapter.notifyDataSetChanged();
	}
}
