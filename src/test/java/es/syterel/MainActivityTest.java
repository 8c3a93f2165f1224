/*
 * Tests the main window: its drawer, the section titles, the share action, the exit question and
 * the start from a notification. Friends are written straight into FriendsDatabase before launch.
 * open() clears the first-sync flag and returns only when start-up has finished. section() reads
 * whichever fragment fills the frame container, so tests poll it after each drawer tap.
 */
package es.syterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import es.syterel.activities.MainActivity;
import es.syterel.core.FriendsDatabase;
import es.syterel.ui.ContactsListFragment;
import es.syterel.ui.UsersFragment;
import es.syterel.ui.VisibilityFragment;
import es.syterel.ui.WelcomeFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 3: the main window, its drawer and sections. */
public class MainActivityTest extends AndroidParts {

	@Test
	public void friendsListSectionsShareAndExit() throws Exception {
		signedUp("34600000001");
		// Only Ana is inserted with true as the third argument; the friends section then lists one
		// row while the users section lists both.
		new FriendsDatabase(app).insertFriend(34600000002L, "Ana", true, false, false);
		new FriendsDatabase(app).insertFriend(34600000003L, "Luis", false, false, false);
		MainActivity main = open(new Intent());
		runUntil(() -> section() instanceof ContactsListFragment);
		assertEquals("Friends", main.getActionBar().getTitle());
		assertEquals(1, ((ListView) section().getView()).getCount());
		// The toggle opens the drawer (app title, share hidden); a tap switches section, sets the
		// title and closes it.
		ListView drawer = main.findViewById(R.id.list_slidermenu);
		// A PopupMenu supplies a real Menu, since the test calls the options-menu callbacks
		// itself.
		Menu menu = new PopupMenu(main, drawer).getMenu();
		main.onCreateOptionsMenu(menu);
		// Home opens the drawer; the bar then shows the window's own title and share is hidden.
		assertTrue(main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertEquals(View.VISIBLE, drawer.getVisibility());
		assertEquals(main.getTitle(), main.getActionBar().getTitle());
		main.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.action_share).isVisible());
		tap(drawer, 1);
		runUntil(() -> section() instanceof UsersFragment);
		assertEquals("Users", main.getActionBar().getTitle());
		assertEquals(View.GONE, drawer.getVisibility());
		main.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.action_share).isVisible());
		// The tapped entry stays checked, so the drawer marks the current section.
		assertEquals(1, drawer.getCheckedItemPosition());
		ListView users = section().getView().findViewById(R.id.pull_to_refresh_list);
		assertEquals(2, users.getCount());
		tap(drawer, 2);
		runUntil(() -> section() instanceof VisibilityFragment);
		assertEquals("Visibility", main.getActionBar().getTitle());
		// Share: the chooser carries the text with the store link.
		menu.findItem(R.id.action_share).getActionProvider().onPerformDefaultAction();
		// The started activity is the chooser; the share intent itself travels in its
		// EXTRA_INTENT.
		Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=es.syterel"));
		// Back asks first; yes finishes.
		main.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit?", shadowOf(exit).getTitle());
		// Back alone does not finish; only the positive button does.
		assertFalse(main.isFinishing());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runUntil(() -> main.isFinishing());
	}

	@Test
	public void notificationOpensUsersAndNoFriendsShowsWelcome() throws Exception {
		// No account (removed in the phone's settings): the window still starts.
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.notify(1, new Notification.Builder(app).setContentTitle("new user").build());
		// The fromNotification extra opens the users section first and clears the notification
		// posted before launch.
		MainActivity main = open(new Intent().putExtra("fromNotification", true));
		runUntil(() -> section() instanceof UsersFragment);
		assertEquals("Users", main.getActionBar().getTitle());
		assertEquals(0, shadowOf(notifications).size());
		tap(main.findViewById(R.id.list_slidermenu), 0);
		runUntil(() -> section() instanceof WelcomeFragment);
		// With no friends stored the friends section is just the welcome text.
		assertEquals(app.getString(R.string.welcome), ((TextView) section().getView()).getText().toString());
		assertEquals("Friends", main.getActionBar().getTitle());
	}

	MainActivity open(Intent intent) throws Exception {
		// Not about the first contacts sync.
		app.getSharedPreferences("SyteRel", 0).edit().putBoolean("firstSync", false).commit();
		MainActivity main = launch(MainActivity.class, intent);
		// Its start-up ends by stopping the action bar's spinner.
		View spinner = main.getWindow().getDecorView().findViewById(app.getResources().getIdentifier("progress_circular", "id", "android"));
		runUntil(() -> !spinner.isShown());
		return main;
	}

	Fragment section() {
		return activity.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	static void tap(ListView list, int position) {
		// Passes the position as the id too, with no view.
		list.performItemClick(null, position, position);
	}
}
