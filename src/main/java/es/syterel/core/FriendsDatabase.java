/*
 * Keeps the app's friends table in SQLite through SQLiteOpenHelper, with one row per server user
 * id holding a display name and flags for friendship, approval pending in each direction, and
 * location notice. The contacts upload empties the table and refills it with insertFriend.
 * updateFriend changes one user's flags and adds the row when it is missing. The read methods
 * return SearchUser lists or a row count. updateFriend and the read methods close the database or
 * the helper before returning, so the next call reopens it, while the long-argument insertFriend
 * leaves it open.
 */
package es.syterel.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import es.syterel.model.SearchUser;

/**
 * A Friend is a contact that has been retrieved from the server, and it is contained in
 * user's phone.
 *
 */
public final class FriendsDatabase extends SQLiteOpenHelper {

	private final Logger log = Logger.getLogger("SQLDatabase");
	/**
	 * Kept for the contact name lookup in updateFriend.
	 */
	private Context context=null;
	public FriendsDatabase(Context context) {
	
		// The database is named "SyteRel" at version 1. Raising the version runs onUpgrade,
		// which drops every row.
		super(context, "SyteRel", null, 1);
		this.context =context;
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.beginTransaction();
		
		// username is the primary key, so a second row for the same id cannot be added; the
		// booleans are stored as 1 or 0.
		db.execSQL("CREATE TABLE friends" +
                " (username LONG PRIMARY KEY" +
                ", displayName STRING" +
                ", isFriend BOOLEAN" +
                ", isWaitingForMyApproval BOOLEAN" +
                ", isWaitingForHisApproval BOOLEAN" +
                ", notifyLocation BOOLEAN" +
                ")");

		db.setTransactionSuccessful();
		db.endTransaction();

	}

	@Override
	public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.beginTransaction();
		// The drop and recreate ignore both version numbers, which lets callers use this method
		// just to empty the table.
		db.execSQL("DROP TABLE IF EXISTS friends");
		db.setTransactionSuccessful();
		db.endTransaction();
		onCreate(db);
	}


	public void insertFriend (long username, String displayName
			,boolean isFriend, boolean isWaitingForMyApproval, boolean isWaitingForHisApproval)
	{
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("displayName", displayName);
		values.put("isFriend", isFriend);
		values.put("isWaitingForMyApproval", isWaitingForMyApproval);
		values.put("isWaitingForHisApproval", isWaitingForHisApproval);
		try {
			// A duplicate username makes insert return -1 rather than reach the catch;
			// notifyLocation is left unset in the new row.
			getWritableDatabase().insert(
					"friends", null, values);
			log.debug("add contact to db: "+username);
		} catch (SQLException e) {
			Log.e("Error writing new job", e.toString());
		}
	}

	public void insertFriend(SearchUser searchUser)
	{
		// Each flag goes to the column of the same name; a user already in the table is updated.
		updateFriend(searchUser.getUserId()
				,searchUser.isFriend(),searchUser.isWaitingForMyApproval(),searchUser.isWaitingForHisApproval(), searchUser.isNotifyLocation());
	}

	public void updateFriend (long username
			, boolean isFriend, boolean isWaitingForMyApproval, boolean isWaitingForHisApproval,
			boolean notifyLocation)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isFriend", isFriend);
		values.put("notifyLocation", notifyLocation);
		values.put("isWaitingForMyApproval", isWaitingForMyApproval);
		values.put("isWaitingForHisApproval", isWaitingForHisApproval);

		try {
			// update returns the number of rows changed; 0 means no row has this username yet.
			int updated = db.update(
					"friends", values
					, "username=?",new String [] {String.valueOf(username)} );
			// the contact is missing in the database
			if (updated==0) {
				// The added row takes its name from the device contacts, or "<anonymous>" when
				// none is found, and is written without the notifyLocation value.
				String displayName = ContactLookup.findDisplayName(String.valueOf(username),context);
				insertFriend(
						username,
						displayName==null?"<anonymous>":displayName
						,
						isFriend,
						isWaitingForMyApproval,
						isWaitingForHisApproval
				);
			}
		} catch (SQLException e) {
			Log.e("Error writing new job", e.toString());
		}
		// Closing here means each call opens the database again.
		db.close();
	}

	public List getFriends()
	{

		SQLiteDatabase db = getReadableDatabase();

		// Only rows with the isFriend flag set are returned, and only the id and name are filled
		// in.
		String query = "SELECT * FROM friends WHERE friends.isFriend = '1'";
		Cursor c = db.rawQuery(query, null);

		// Array of models to return
		List list = new ArrayList();
		int count = c.getCount();

		if (count > 0) {
			while (c.moveToNext()) {
				Long userId = c.getLong(c.getColumnIndex("username"));
				String displayName = c.getString(c.getColumnIndex("displayName"));

				SearchUser searchUser = new SearchUser();
				searchUser.setUserId(userId);
				searchUser.setDisplayName(displayName);
				list.add(searchUser);
			}
		}

		c.close();
		db.close();

		return list;
	}
	
	public List getAllFriends()
	{

		SQLiteDatabase db = getReadableDatabase();
		
		String query = "SELECT * FROM friends";
		Cursor c = db.rawQuery(query, null);
	
		// Array of models to return
		List searchUsers = new ArrayList();
		int count = c.getCount();
		
		if (count > 0) {
			while (c.moveToNext()) {
		        Long userId = c.getLong(c.getColumnIndex("username"));
		        String displayName = c.getString(c.getColumnIndex("displayName"));

				// Flags come back as integers; any value other than 1 reads as false.
				boolean isMyFriend = 1==(c.getInt(c.getColumnIndex("isFriend")));
				boolean isWaitingForMyApproval = 1==(c.getInt(c.getColumnIndex("isWaitingForMyApproval")));
				boolean isWaitingForHisApproval = 1==(c.getInt(c.getColumnIndex("isWaitingForHisApproval")));
				SearchUser searchUser  = new SearchUser();
		        searchUser.setUserId(userId);
		        searchUser.setDisplayName(displayName);
		        searchUser.setFriend(isMyFriend);
		        searchUser.setWaitingForMyApproval(isWaitingForMyApproval);
		        searchUser.setWaitingForHisApproval(isWaitingForHisApproval);
		        searchUsers.add(searchUser);
			}
		}

		c.close();
		// Closing the helper also closes the database opened at the start of the method.
		this.close();

		return searchUsers;
	}

	public int countFriends()
	{

		SQLiteDatabase db = getReadableDatabase();

		String query = "SELECT COUNT (*) FROM friends";
                
		Cursor c = db.rawQuery(query, null);

		// COUNT(*) yields exactly one row even for an empty table, where its value is 0.
		c.moveToFirst();

		int friends = 0 ;
		int count = c.getCount();
		if (count > 0) {
			if (c.getColumnCount()>0)
				friends = c.getInt(0);
		}
		c.close();
		this.close();

		return friends;
	}
}
