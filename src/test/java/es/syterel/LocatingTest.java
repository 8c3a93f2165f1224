/*
 * Tests this phone asking a friend for his location, showing the answer, and answering a request
 * from that friend. mainWindowWithFriend builds the shared starting point: both users are signed
 * up and friends on the server, the friend is stored locally by the contacts sync, and the main
 * window is open. From then on the friend acts only through servlet posts made with his PIN.
 * Pushes for him are drained from the server under "phone-" plus his number, so setup discards the
 * ones its own calls produced. Fixes are fed to the shadow LocationManager, and the reply's JSON
 * shows which fix was sent.
 */
package es.syterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;

import es.syterel.activities.MainActivity;
import es.syterel.activities.MapActivity;
import es.syterel.activities.WelcomeActivity;
import es.syterel.core.FriendsDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 6: locating a friend and answering a location request. */
public class LocatingTest extends AndroidParts {

	static final String ME = "34600000001", FRIEND = "34600000002";

	@Test
	public void friendsLocationOpensTheMapWhenAskedForAndNotifiesOtherwise() throws Exception {
		String friendPin = mainWindowWithFriend();
		// A whole-number coordinate comes written without a decimal point.
		sendLocationAs(friendPin, "40");
		// An answer that arrives without having been asked for becomes a notification whose intent
		// opens the map, while the main window stays in front.
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		runUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MapActivity.class.getName(), open.getComponent().getClassName());
		// Default 0 and delta 0 together require exactly 40.0, so "40" without a decimal point
		// must still be read as a number.
		assertEquals(40.0, open.getDoubleExtra("latitudeFriend", 0), 0);
		assertTrue(activity instanceof MainActivity);
		askForFriend();
		awaitDialog(0);
		List<Map<String, String>> friendPushes = new ArrayList<>();
		// addAll answers true only when at least one push was taken, so runUntil keeps polling
		// until the request arrives and keeps it for the checks below.
		runUntil(() -> friendPushes.addAll(server.takePushes("phone-" + FRIEND)));
		assertEquals("send_location", friendPushes.get(0).get("action"));
		assertEquals(ME, friendPushes.get(0).get("friendWhoRequests"));
		sendLocationAs(friendPin, "40.4168");
		// Once asked for, the next answer opens the map directly.
		runUntil(() -> activity instanceof MapActivity);
		GoogleMap map = ((SupportMapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals("Ana", map.getMarkers().get(0).getTitle());
		assertEquals(40.4168, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals(-3.7038, map.getCameraPosition().target.longitude, 1e-9);
		// 500 m: round(log2(40075 km / 1 km) + 1) = 16.
		assertEquals(16f, map.getCameraPosition().zoom, 0f);
	}

	/** FRIEND's phone sends this phone its location, as the app's SendLocationTask writes it. */
	void sendLocationAs(String friendPin, String latitude) throws Exception {
		// The key is spelled "acuracy", the same key the reply in the request test is read by.
		post("SyteRelServlet", "username", FRIEND, "action", "send_location", "token", friendPin, "dst", ME,
				"location", "{\"acuracy\":500.0,\"latitude\":" + latitude + ",\"longitude\":-3.7038,\"provider\":\"gps\",\"locationTime\":"
						+ System.currentTimeMillis() + "}");
	}

	@Test
	public void locationRequestIsAnsweredWithTheBestFix() throws Exception {
		String friendPin = mainWindowWithFriend();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The last known GPS fix is 60 m accurate, the baseline the later fixes are compared
		// against.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(41.38, 2.17, 60));
		post("SyteRelServlet", "username", FRIEND, "action", "get_friend_location", "token", friendPin, "friendToLocate", ME);
		// A GPS update request shows the app is listening before any fix is simulated.
		runUntil(() -> !shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		// A tighter fix replaces the last known one; a looser one that comes later does not.
		shadowOf(lm).simulateLocation(fix(41.3851, 2.1734, 12));
		shadowOf(lm).simulateLocation(fix(41.5, 2.5, 40));
		List<Map<String, String>> friendPushes = new ArrayList<>();
		runUntil(() -> friendPushes.addAll(server.takePushes("phone-" + FRIEND)));
		assertEquals("set_friend_location", friendPushes.get(0).get("action"));
		assertEquals(ME, friendPushes.get(0).get("user_located"));
		// The location travels as a JSON string inside the push.
		JSONObject location = new JSONObject(friendPushes.get(0).get("location"));
		assertEquals(41.3851, location.getDouble("latitude"), 1e-9);
		assertEquals(2.1734, location.getDouble("longitude"), 1e-9);
		// 12 m, the tightest of 60, 12 and 40, is the fix sent.
		assertEquals(12.0, location.getDouble("acuracy"), 1e-6);
	}

	@Test
	public void failedOrTooFrequentAsksShowTheirDialogs() throws Exception {
		String friendPin = mainWindowWithFriend();
		// Removed on the server only, he is still listed locally, so the ask fails with dialog -1.
		post("SyteRelServlet", "username", ME, "action", "remove_friend", "token", myPin(), "friendToRemove", FRIEND);
		askForFriend();
		awaitDialog(-1);
		post("SyteRelServlet", "username", FRIEND, "action", "add_friend", "token", friendPin, "userToAdd", ME);
		post("SyteRelServlet", "username", ME, "action", "accept_friend", "token", myPin(), "userToAccept", FRIEND);
		// Drops the pushes from re-friending, so the next poll sees only the request.
		server.takePushes("phone-" + FRIEND);
		askForFriend();
		// The first ask reaches the friend; an immediate second ask is refused with dialog -9.
		runUntil(() -> !server.takePushes("phone-" + FRIEND).isEmpty());
		askForFriend();
		awaitDialog(-9);
	}

	@Test
	public void unansweredAskTimesOutAndMarksTheFriendForNotification() throws Exception {
		String friendPin = mainWindowWithFriend();
		// Hidden, the friend gets no request and never answers.
		post("SyteRelServlet", "username", FRIEND, "action", "set_available", "token", friendPin, "toStatus", "offline");
		askForFriend();
		// With no answer the ask ends with dialog -4, and no request push was sent to the hidden
		// friend.
		awaitDialog(-4);
		assertTrue(server.takePushes("phone-" + FRIEND).isEmpty());
		Cursor row = new FriendsDatabase(app).getReadableDatabase()
				.rawQuery("SELECT notifyLocation FROM friends WHERE username=?", new String[] { FRIEND });
		assertTrue(row.moveToFirst());
		// The timeout leaves notifyLocation set to 1 on the friend's row.
		assertEquals(1, row.getInt(0));
	}

	String myPin() {
		// The app's first account of its type; its password is this phone's PIN.
		return AccountManager.get(app).getPassword(AccountManager.get(app).getAccountsByType("es.syterel")[0]);
	}

	/** This phone's main window, with FRIEND (the contact Ana) a friend on the server; answers his PIN. */
	String mainWindowWithFriend() throws Exception {
		signedUp(ME);
		String friendPin = otherPhone(FRIEND);
		post("SyteRelServlet", "username", FRIEND, "action", "add_friend", "token", friendPin, "userToAdd", ME);
		post("SyteRelServlet", "username", ME, "action", "accept_friend", "token", myPin(), "userToAccept", FRIEND);
		server.takePushes("phone-" + FRIEND);
		// The contacts sync fills the friends table with Ana as a friend.
		addContact("Ana", "600000002");
		// The FRIENDS.RECEIVED broadcast marks the end of the sync, so the friends table is filled
		// before the main window reads it.
		runUntil(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "FRIENDS.RECEIVED".equals(i.getAction())));
		launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		runUntil(() -> activity instanceof MainActivity);
		return friendPin;
	}

	/** The friends list's button on the friend's row, then yes. */
	void askForFriend() throws Exception {
		// The button appears only once the friends list shows the friend's row.
		runUntil(() -> activity.findViewById(R.id.action_button) != null);
		activity.findViewById(R.id.action_button).performClick();
		android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static Location fix(double latitude, double longitude, float accuracy) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setAccuracy(accuracy);
		// Each fix is stamped with the current time.
		l.setTime(System.currentTimeMillis());
		return l;
	}
}
