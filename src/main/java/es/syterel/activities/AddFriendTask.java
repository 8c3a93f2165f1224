/*
 * Sends the add_friend request and applies the result. A non-null reply closes the status dialog,
 * updates the friend in the database and broadcasts FRIENDS.RECEIVED with ok=true. A null reply or
 * an exception shows status -1. The finally block always posts AddFriendRefresher so the list
 * redraws on the UI thread.
 */
package es.syterel.activities;

import android.content.Intent;

import es.syterel.core.ServerClient;

import java.util.Map;

final class AddFriendTask implements Runnable {
	final MainActivity activity;
	final Map params;
	final Long friendId;
	
	AddFriendTask(final MainActivity activity,final Map values, final Long friendId) {
		this.activity = activity;
		this.params = values;
		this.friendId = friendId;
	}
	
	@Override
	public final void run()
	{
		try {
			final String result = ServerClient.sendRequest(
					activity.accountName, "add_friend",
					activity, this.params);
			
			if(result != null) {
				activity.dismissStatusDialog();
				// Same update as on accept, but with a different flag pattern: here only the third
				// flag is true.
				activity.friendsDatabase.updateFriend(this.friendId.longValue(), false,false,true,
						false);
				
				Intent intent = new Intent("FRIENDS.RECEIVED");
				intent.putExtra("ok", true);
				activity.sendBroadcast(intent);
			} else {
				activity.showStatusDialog(-1);
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
			activity.showStatusDialog(-1);
		} finally {
			activity.runOnUiThread(new AddFriendRefresher(this));
		}
	}
}
