/*
 * Sends the collected numbers to the server, which replies with a JSON array of the app users
 * among them, and replaces the local friends table with that list. Each row is named from the
 * number-to-name map built by ContactsSync, or "<anonymous>" when the map has no name. Afterwards
 * it posts a notification if the table grew while MainActivity is stopped, and broadcasts the
 * outcome through ContactsSync.notifyContactsReceived. Any exception during the request, parsing
 * or writing ends in a broadcast with ok set to false.
 */
package es.syterel.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import es.syterel.R;
import es.syterel.activities.MainActivity;
import es.syterel.model.SearchUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ContactsUploadTask implements Runnable {


	final ContactsSync owner;
	final String accountName;
	
	final Map params;
	final Context context;

	final Map contactNames;

	ContactsUploadTask(ContactsSync owner, String accountName, Context context, Map params, Map contactNames) {
		this.owner = owner;
		this.accountName = accountName;
		this.context = context;
		this.params = params;

		this.contactNames = contactNames;
	}

	@Override
	public final void run() {
		try {
			String response =
					ServerClient.sendRequest(accountName, "get_users_from_contacts", context, params);
			if (response!=null)
			{
				// get the previous number of users
				FriendsDatabase adapter=new FriendsDatabase(context);
				// countFriends closes the helper, so the later getWritableDatabase call opens the
				// database again.
				int previousSize= adapter.countFriends();

				// parse the list of the users retrieved

				JSONArray list = new JSONArray(response);
				List friends = new ArrayList();
				for (int i=0;i<list.length();i++)
				{
					SearchUser friend = new SearchUser();
					JSONObject object = list.getJSONObject(i);

					// Each of these keys must be present and boolean; a missing or differently
					// typed value throws and ends in the error broadcast.
					boolean isWaitingForMyApproval = (Boolean) object.get("waitingforMyApproval");
					boolean isWaitingForHisApproval = (Boolean) object.get("waitingForHisApproval");
					boolean isMyFriend = (Boolean) object.get("isMyFriend");
					friend.setWaitingForMyApproval(isWaitingForMyApproval);
					friend.setWaitingForHisApproval(isWaitingForHisApproval);
					friend.setFriend(isMyFriend);
					friend.setUserId(object.getLong("username"));
					friends.add(friend);


				}
				// onUpgrade is used here only to drop and recreate the table, so users the server
				// no longer returns lose their rows.
				SQLiteDatabase database = adapter.getWritableDatabase() ;
				// delete the old database
				adapter.onUpgrade(database, 0,1);
				// insert the data into the database

				for (int i=0;i<friends.size();i++)
				{

					SearchUser friend = (SearchUser)friends.get(i);

					Long userId =  friend.getUserId();
					// Keys are the Long values built in ContactsSync, so the lookup matches by
					// numeric value.
					String contactName = (String)contactNames.get(userId) ;
					if (userId.longValue()==Long.valueOf("34123456789").longValue())
						contactName="Test User";
					adapter.insertFriend(userId, contactName==null?"<anonymous>":contactName,
							friend.isFriend(),friend.isWaitingForMyApproval(),friend.isWaitingForHisApproval());
				}



				adapter.close();

				// Example: with 3 rows before and 5 now, and MainActivity stopped, the new_users
				// notification is shown.
				int count = adapter.countFriends();
				// if the number of users has increased we notify the user about that
				if (count>previousSize    && MainActivity.stopped)
				{
					Notifier.showNotification(context,R.string.new_users);
				}



				ContactsSync.notifyContactsReceived(context, true);


			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			owner.log.error("SyncContacts error", e);
			// Errors are logged, and listeners get "FRIENDS.RECEIVED" with ok set to false.
			ContactsSync.notifyContactsReceived (context, false);

		}

	}

}
