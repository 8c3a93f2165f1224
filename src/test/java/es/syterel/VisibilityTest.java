/*
 * Tests the visibility section, where tapping the image switches this user between online and
 * offline. assertState checks that three places agree: the "available" preference, the image's
 * drawable resource and the server's record. open() must run first, since it sets both prefs and
 * image.
 */
package es.syterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import es.syterel.activities.MainActivity;

import org.junit.Test;

/** Job 7: visibility. */
public class VisibilityTest extends AndroidParts {

	SharedPreferences prefs;
	ImageView image;

	@Test
	public void tapsGoOfflineThenOnlineAgain() throws Exception {
		signedUp("34600000001");
		open();
		assertEquals("+34600000001", ((TextView) activity.findViewById(R.id.myUsername)).getText().toString());
		assertState(true);
		// Each tap flips flag, image and server, and the processing dialog goes away.
		image.performClick();
		runUntil(() -> shown(image) == R.drawable.offline && dialogShown() == null);
		assertState(false);
		image.performClick();
		runUntil(() -> shown(image) == R.drawable.online && dialogShown() == null);
		assertState(true);
	}

	@Test
	public void failedCallShowsErrorAndChangesNothing() throws Exception {
		Account account = signedUp("34600000001");
		open();
		// The server now rejects this phone's token.
		AccountManager.get(app).setPassword(account, "0");
		image.performClick();
		awaitDialog(-1);
		// A failed call never writes the preference, so getBoolean's default of true still reads
		// online.
		assertFalse(prefs.contains("available"));
		assertState(true);
	}

	void open() throws Exception {
		prefs = app.getSharedPreferences("SyteRel", 0);
		prefs.edit().putBoolean("firstSync", false).commit();
		MainActivity main = launch(MainActivity.class, new Intent());
		// Waits for the first section and for the account name before switching, so the account is
		// loaded when visibility opens.
		runUntil(() -> main.getFragmentManager().findFragmentById(R.id.frame_container) != null
				&& main.getAccountName() != null);
		((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 2, 2);
		runUntil(() -> activity.findViewById(R.id.visibility_image) != null);
		image = activity.findViewById(R.id.visibility_image);
	}

	void assertState(boolean online) {
		// A missing preference counts as online.
		assertEquals(online, prefs.getBoolean("available", true));
		assertEquals(online ? R.drawable.online : R.drawable.offline, shown(image));
		assertEquals(online, server.isAvailable("34600000001"));
	}

	static int shown(ImageView image) {
		// Reads which resource the shadow drawable was created from.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}
}
