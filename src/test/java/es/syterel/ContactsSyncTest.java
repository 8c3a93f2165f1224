/*
 * Checks end to end that the users section lists only the contacts who have server accounts, shown
 * by their address-book names. Each test gives other phones accounts, fills the address book,
 * signs this phone up, opens the users list through openUsers and drives it with runUntil, which
 * runs the syncs and pushes the app asks for. rows reads the list back as sorted "name number"
 * strings. The tests cover the update button and pull-to-refresh, the empty-address-book and
 * offline cases, and syncs started by a contacts change or by a push while the activity is
 * stopped.
 */
package es.syterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import es.syterel.activities.MainActivity;
import es.syterel.activities.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Job 4: contacts sync. */
public class ContactsSyncTest extends AndroidParts {

	@Test
	public void updateButtonShowsTheContactsWhoUseTheAppByTheirNames() throws Exception {
		// Two other phones get server accounts; Carl's number has none, so only Ana and Bea may
		// appear.
		otherPhone("34600000002");
		otherPhone("34600000003");
		// Numbers written with spaces, dashes, a + sign or without the 34 prefix must still match
		// the 34-prefixed usernames.
		addContact("Ana", "+34 600 000 002");
		addContact("Bea", "600-000-003");
		addContact("Carl", "600 000 009");
		signedUp("34600000001");
		openUsers();
		View button = activity.findViewById(R.id.update_contacts_button);
		assertEquals(View.VISIBLE, button.getVisibility());
		// One click runs one sync; the button and the no-contacts notice must be gone once the
		// rows arrive.
		button.performClick();
		runUntil(() -> rows().size() == 2);
		assertEquals(List.of("Ana 34600000002", "Bea 34600000003"), rows());
		assertEquals(View.GONE, button.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.no_contacts_found).getVisibility());
		// A pull down on the list syncs again.
		ListView list = activity.findViewById(R.id.pull_to_refresh_list);
		// A press at y 10 and a release at y 300, a 290 pixel drag down, must count as a pull and
		// start a second sync.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
		runUntil(() -> syncsRun == 2);
	}

	@Test
	public void emptyAddressBookKeepsTheNoticeAndOfflineShowsItsDialog() throws Exception {
		// No contacts and no other users, so the first sync finds nothing.
		signedUp("34600000001");
		openUsers();
		activity.findViewById(R.id.update_contacts_button).performClick();
		// Dialog -5 must appear; the wait then holds until the one sync has run and no dialog is
		// left.
		awaitDialog(-5);
		runUntil(() -> syncsRun == 1 && dialogShown() == null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_contacts_found).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.update_contacts_button).getVisibility());
		// With no active network the next click must show dialog -2 and request no sync, which the
		// direct runSyncs call confirms by leaving syncsRun at 1.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.findViewById(R.id.update_contacts_button).performClick();
		awaitDialog(-2);
		runSyncs();
		assertEquals(1, syncsRun);
	}

	@Test
	public void contactsChangeAndJoiningContactSyncAndNotifyWhileStopped() throws Exception {
		// Ana's number has an account, Bea's not yet, and Bea is in the address book before
		// sign-up.
		otherPhone("34600000002");
		addContact("Bea", "600 000 003");
		signedUp("34600000001");
		openUsers();
		// The service's contacts observer asks for the sync.
		addContact("Ana", "+34600000002");
		// Only Ana is a user, so Bea stays out of the list.
		runUntil(() -> rows().equals(List.of("Ana 34600000002")));
		// The activity is paused and stopped so the next push is handled while the app is not in
		// front.
		front.pause().stop();
		// Bea joins: the server pushes sync_contacts to the phones that know her number.
		otherPhone("34600000003");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Bea's new account must reach this phone as a push and end in a notification.
		runUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		// The notification text must be the app's new_users string, and the push must have gone
		// through GCMIntentService.
		assertEquals(app.getString(R.string.new_users), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(servicesStarted.contains(GCMIntentService.class.getName()));
	}

	/** Starts the app with the first-run sync done, and opens the users section from the drawer. */
	void openUsers() throws Exception {
		// The firstSync preference is saved as false before launch, committed synchronously so the
		// app reads it.
		app.getSharedPreferences("SyteRel", 0).edit().putBoolean("firstSync", false).commit();
		launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		// WelcomeActivity hands over to MainActivity through runStarted; the wait ends once
		// MainActivity shows a fragment in frame_container.
		runUntil(() -> activity instanceof MainActivity && activity.getFragmentManager().findFragmentById(R.id.frame_container) != null);
		((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(null, 1, 1);
		// Position 1 of the drawer list opens the users section; the wait ends when its
		// pull-to-refresh list exists.
		runUntil(() -> activity.findViewById(R.id.pull_to_refresh_list) != null);
	}

	/** The rows of the users list, as "name number". */
	List<String> rows() {
		ListView list = activity.findViewById(R.id.pull_to_refresh_list);
		List<String> rows = new ArrayList<>();
		// Reads the child views the list has laid out.
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.display_name)).getText() + " "
					+ ((TextView) list.getChildAt(i).findViewById(R.id.user_name)).getText());
		// Sorting removes any dependence on the order of rows, so a list showing Bea first still
		// gives Ana first.
		rows.sort(null);
		return rows;
	}
}
