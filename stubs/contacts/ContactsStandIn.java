// Stand-in for Android's contacts provider, which Robolectric lacks: it keeps contacts in memory and
// serves the contacts rows, the phone rows and the phone lookup that the app queries.
package contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public final class ContactsStandIn extends ContentProvider {

	/** One contact with one phone number: {id, display name, number}. */
	private final List<Object[]> contacts = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	/** Adds a contact from the values display_name and data1 (the number). */
	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		long id = contacts.size() + 1;
		contacts.add(new Object[] { id, values.getAsString(ContactsContract.Contacts.DISPLAY_NAME),
				values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER) });
		getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		String table = uri.getPathSegments().get(0);
		if (table.equals("contacts")) {
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID });
			for (Object[] contact : contacts)
				c.addRow(new Object[] { contact[0] });
			return c;
		}
		String[] columns = { ContactsContract.Contacts._ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Data.DISPLAY_NAME };
		MatrixCursor c = new MatrixCursor(projection == null ? columns : projection);
		for (Object[] contact : contacts) {
			boolean match;
			if (table.equals("phone_lookup")) {
				String wanted = uri.getLastPathSegment().replaceAll("[^0-9]", "");
				String number = ((String) contact[2]).replaceAll("[^0-9]", "");
				// As the phone lookup does, a number matches the same number with its country code.
				match = !number.isEmpty() && (wanted.endsWith(number) || number.endsWith(wanted));
			} else {
				// The selection text is ignored: only the first argument is compared with the
				// contact id.
				match = args == null || String.valueOf(contact[0]).equals(args[0]);
			}
			if (match) {
				// Only the requested columns, in the requested order.
				Object[] row = { contact[0], contact[0], contact[2], contact[1] };
				MatrixCursor.RowBuilder builder = c.newRow();
				for (int i = 0; i < columns.length; i++)
					builder.add(columns[i], row[i]);
			}
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		// Null for every uri, where the contacts provider names each table's MIME type.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// Nothing is deleted and 0 is returned, where the contacts provider removes the matching
		// rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
