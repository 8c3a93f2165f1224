/*
 * Asks the server to remove a friend. On any non-null reply, it clears that friend's four flags in
 * the local database and broadcasts FRIENDS.RECEIVED with ok true, so the lists are rebuilt. A
 * null reply or an exception shows status dialog -1.
 */
package es.syterel.activities;

import android.content.Intent;

import es.syterel.core.ServerClient;

import java.util.Map;

final class RemoveFriendTask implements Runnable {
	final Map<String,String> params;
	final MainActivity activity;
	final Long friendId;
	
	RemoveFriendTask(MainActivity activity, Map<String,String> params, Long friendId) {
		this.activity = activity;
		this.params = params;
		this.friendId = friendId;
	}
	
	public void run() {
		try {
			final String res = ServerClient.sendRequest(activity.accountName, "remove_friend", 
					activity, params);
			if (res != null) {
				activity.dismissStatusDialog();
				activity.friendsDatabase.updateFriend(friendId.longValue(), false, false, false, false);
				final Intent intent = new Intent("FRIENDS.RECEIVED");	
				intent.putExtra("ok", true);
				activity.sendBroadcast(intent);
			} else {
				activity.showStatusDialog(-1);
			}		
		} catch (Exception e) {	
			e.printStackTrace();
			activity.showStatusDialog(-1);
		} finally {
			// Posted in every case, so the users adapter is refreshed on the UI thread even after
			// a failure.
			activity.runOnUiThread(new NotifyAdapterTask(this));
		}	
	}
}
