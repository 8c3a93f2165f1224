/*
 * Tests friend requests between this phone and another registered number. The other side acts only
 * through servlet posts made with her PIN, while this phone acts by tapping the first row of the
 * users list and the single item of the popup it opens. The row's status icon follows the
 * relationship: red for none, yellow for pending, green for friends. Tests therefore poll icon()
 * after each step. Pushes meant for the other phone are read back from the server under "phone-"
 * plus her number. openUsers must run first, since row, icon, choose and friendsSection all read
 * the users section it opens.
 */
package es.syterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import es.syterel.activities.MainActivity;
import es.syterel.activities.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 5: friend requests and their pushes. */
public class FriendsTest extends AndroidParts {

	/** Ana's Faroese number is short enough to fit in an int. */
	static final String ME = "34600000001", ANA = "298123456";

	@Test
	public void addAcceptedByTheOtherPhoneThenRemove() throws Exception {
		// Her PIN is kept so her answers can be posted as her.
		String pin = otherPhone(ANA);
		// The contact is saved with a plus sign and spaces, yet the row still carries her contact
		// name.
		addContact("Ana", "+298 123 456");
		signedUp(ME);
		openUsers(true);
		runUntil(() -> icon() == R.drawable.ic_red);
		assertEquals("Ana", row().<TextView>findViewById(R.id.display_name).getText().toString());
		// Adding sends her an invitation_sent push and leaves the row pending; tapping a pending
		// row only shows a toast.
		choose("Add");
		runUntil(() -> icon() == R.drawable.ic_yellow);
		assertEquals("invitation_sent", server.takePushes("phone-" + ANA).get(0).get("action"));
		choose("Waiting");
		assertEquals("Waiting friend to accept you", ShadowToast.getTextOfLatestToast());
		assertEquals("200 {\"code\":\"0\",\"description\":\"OK\"}",
				post("SyteRelServlet", "username", ANA, "action", "accept_friend", "token", pin, "userToAccept", ME));
		// The add_friend push makes her a friend, in both lists.
		runUntil(() -> icon() == R.drawable.ic_green);
		assertEquals("Ana", friendsSection());
		choose("Remove");
		runUntil(() -> icon() == R.drawable.ic_red);
		// After removal the friends section has no friend left and shows the welcome text in its
		// place.
		assertEquals(app.getString(R.string.welcome), friendsSection());
		assertEquals("remove_friend", server.takePushes("phone-" + ANA).get(0).get("action"));
		// The server also drops the friendship on her side.
		assertTrue(post("SyteRelServlet", "username", ANA, "action", "get_users_from_contacts", "token", pin,
				"contacts", "[" + ME + "]").contains("\"isMyFriend\":false"));
	}

	@Test
	public void incomingInvitationIsAcceptedAndAFailedRemoveShowsTheError() throws Exception {
		String pin = otherPhone(ANA);
		addContact("Ana", "+298 123 456");
		signedUp(ME);
		openUsers(false);
		post("SyteRelServlet", "username", ANA, "action", "add_friend", "token", pin, "userToAdd", ME);
		// The invitation_sent push stores her under her contact name, and notifies.
		runUntil(() -> icon() == R.drawable.ic_yellow);
		assertEquals("Ana", row().<TextView>findViewById(R.id.display_name).getText().toString());
		// The incoming invitation raises exactly one notification.
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		choose("Accept");
		runUntil(() -> icon() == R.drawable.ic_green);
		assertEquals("add_friend", server.takePushes("phone-" + ANA).get(0).get("action"));
		// With the server stopped, removal fails with dialog -1 and the row stays green.
		server.stop();
		choose("Remove");
		awaitDialog(-1);
		assertEquals(R.drawable.ic_green, icon());
	}

	/** Starts the app and opens the users section from the drawer, with or without the first-run sync. */
	void openUsers(boolean firstSync) throws Exception {
		// commit writes the flag synchronously, so the launched activity reads the chosen value at
		// start-up.
		app.getSharedPreferences("SyteRel", 0).edit().putBoolean("firstSync", firstSync).commit();
		launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		runUntil(() -> activity instanceof MainActivity && activity.getFragmentManager().findFragmentById(R.id.frame_container) != null);
		section(1);
	}

	View row() {
		return ((ListView) activity.findViewById(R.id.pull_to_refresh_list)).getChildAt(0);
	}

	/**
	 * Answers 0 while the list has no row yet, so polling before the first row appears keeps
	 * waiting instead of throwing.
	 */
	int icon() {
		View row = row();
		return row == null ? 0 : shadowOf(row.<ImageView>findViewById(R.id.status_icon).getDrawable()).getCreatedFromResId();
	}

	/** Taps the row and the popup's only item, which must have that title. */
	void choose(String item) throws Exception {
		row().performClick();
		// The popup's content is a LinearLayout whose first child is taken as the only button.
		Button button = (Button) ((LinearLayout) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0);
		assertEquals(item, button.getText().toString());
		button.performClick();
	}

	/** Opens the friends section and back: the first friend's name, or the welcome text. */
	String friendsSection() throws Exception {
		// A one-slot array lets the lambda, which may capture only effectively final locals, hand
		// its result out.
		String[] shown = new String[1];
		section(0);
		runUntil(() -> {
			View content = ((ViewGroup) activity.findViewById(R.id.frame_container)).getChildAt(0);
			// The friends section shows either a list of friends or, with none, a single TextView;
			// polling stops once either has given a text.
			if (content instanceof ListView && ((ListView) content).getChildCount() > 0)
				shown[0] = ((ListView) content).getChildAt(0).<TextView>findViewById(R.id.display_name).getText().toString();
			else if (content instanceof TextView)
				shown[0] = ((TextView) content).getText().toString();
			return shown[0] != null;
		});
		// Switching back restores the users list that row and icon read.
		section(1);
		return shown[0];
	}

	void section(int position) throws Exception {
		((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(null, position, position);
		// Waits until the pull-to-refresh list exists exactly when position 1 was chosen, so
		// leaving the users section also waits for that list to disappear.
		runUntil(() -> (activity.findViewById(R.id.pull_to_refresh_list) != null) == (position == 1));
	}
}
