/*
 * Sends the get_friend_location request for the friend named in params. The reply is not read
 * here; only failures are handled. A network error shows status -1 and a FriendsException shows
 * -9, and both clear the static MainActivity.locating flag that locateFriend set.
 */
package es.syterel.activities;

import android.accounts.NetworkErrorException;

import es.syterel.core.ServerClient;
import es.syterel.exceptions.FriendsException;

import java.util.Map;

final class LocateFriendTask implements Runnable {
	final MainActivity activity;
	final Map params;
	
	LocateFriendTask(final MainActivity activity, final Map values) {
		this.activity = activity;
		this.params = values;
	}
	
	@Override
	public final void run()
	{
		try {
			ServerClient.sendRequest(
					activity.accountName, "get_friend_location",
					activity, this.params);
		} catch (final NetworkErrorException ex) {
			ex.printStackTrace();
			activity.showStatusDialog(-1);
			MainActivity.locating = false;
		} catch (final FriendsException ex) {
			ex.printStackTrace();
			activity.showStatusDialog(-9);
			MainActivity.locating = false;
		}
	}
}
