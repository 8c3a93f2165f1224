/*
 * Posted to the UI thread once an add-friend request finishes, it makes the users list adapter
 * redraw.
 */
package es.syterel.activities;

final class AddFriendRefresher implements Runnable {
	final AddFriendTask addFriendTask;
	
	AddFriendRefresher(AddFriendTask addFriendTask) {
		this.addFriendTask = addFriendTask;
	}
	
	@Override
	public final void run()
	{
		addFriendTask.activity.usersAdapter.notifyDataSetChanged();
	}
}
