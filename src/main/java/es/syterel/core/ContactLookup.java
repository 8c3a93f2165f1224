/*
 * Looks up a phone number in the device contacts through the PhoneLookup filter URI.
 */
package es.syterel.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Finds the contact that a phone number belongs to.
 */
public final class ContactLookup {

	/**
	 * @return the display name of the contact with that phone number, or null when there is none.
	 */
	public static String findDisplayName(String phoneNumber, Context context) {
		// The number is URI-encoded so characters such as + or spaces stay inside one path
		// segment.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		Cursor c = context.getContentResolver().query(uri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
		String displayName = null;
		if (c != null) {
			// Only the first matching row is used when several contacts share the number; an empty
			// cursor leaves the result null.
			if (c.moveToFirst())
				displayName = c.getString(0);
			c.close();
		}
		return displayName;
	}
}
