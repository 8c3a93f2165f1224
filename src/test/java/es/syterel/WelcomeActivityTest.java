/*
 * Tests the launcher activity: device registration for pushes, the choice between sign-up and the
 * main window depending on whether an activated account exists, and its dialogs when offline or
 * when background data is off. registrationId() gives the kept id, and an empty result means none
 * was kept.
 */
package es.syterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import es.syterel.activities.CreatingAccountActivity;
import es.syterel.activities.MainActivity;
import es.syterel.activities.WelcomeActivity;
import es.syterel.services.SyteRelService;

import org.junit.Test;

/** Job 1: start and device registration. */
public class WelcomeActivityTest extends AndroidParts {

	@Test
	public void freshInstallRegistersAndOpensSignUpWithTheId() throws Exception {
		launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		runUntil(() -> activity instanceof CreatingAccountActivity);
		assertFalse(registrationId().isEmpty());
		// The registration id is passed on to sign-up as the googleCloudId extra.
		assertEquals(registrationId(), activity.getIntent().getStringExtra("googleCloudId"));
	}

	@Test
	public void activatedAccountStartsServiceAndMainWindow() throws Exception {
		signedUp("34600000001");
		launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		runUntil(() -> activity instanceof MainActivity);
		assertTrue(servicesStarted.contains(SyteRelService.class.getName()));
		// The server was told the new id: its pushes now reach this phone.
		post("SyteRelServlet", "username", "34600000002", "action", "add_friend", "token",
				otherPhone("34600000002"), "userToAdd", "34600000001");
		// The friend request reaches this phone under the new id.
		assertEquals("invitation_sent", server.takePushes(registrationId()).get(0).get("action"));
	}

	@Test
	public void offlineOrNoBackgroundDataShowsItsDialogAndDoesNotRegister() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		awaitDialog(-2);
		// Back from another app, still offline: the dialog shows again.
		front.pause().stop();
		front.restart().resume();
		awaitDialog(-2);
		// With background data off the launcher shows -12 instead of -2.
		shadowOf(cm).setBackgroundDataSetting(false);
		launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		awaitDialog(-12);
		// No registration was attempted, so no id is kept.
		assertTrue(registrationId().isEmpty());
	}

	@Test
	public void failedRegistrationFinishesAndKeepsNoId() throws Exception {
		// The server can't be told the new id: it is not kept, so the next start sends it again.
		signedUp("34600000001");
		server.stop();
		launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		// The failed registration closes the launcher rather than showing a dialog.
		runUntil(() -> activity.isFinishing());
		assertTrue(registrationId().isEmpty());
	}
}
