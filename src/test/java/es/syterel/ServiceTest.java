/*
 * Tests the background service: a boot broadcast starting it together with both heartbeat
 * broadcasts, the binder returned for each binding action, and a push that puts the account's PIN
 * back. sent() searches every broadcast the shadow application recorded.
 */
package es.syterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import es.syterel.activities.MainActivity;
import es.syterel.activities.WelcomeActivity;
import es.syterel.core.WeakBinder;
import es.syterel.services.SyteRelService;

import org.junit.Test;

/** Job 8: background service, boot and the remaining pushes. */
public class ServiceTest extends AndroidParts {

	@Test
	public void bootStartsTheServiceAndItsHeartbeats() throws Exception {
		// As after a reboot: no service and no heartbeat running yet (the set-up's binding started one).
		resetStatics();
		service = null;
		// Cleared so sent() sees only broadcasts made after the boot.
		shadowOf(app).clearBroadcastIntents();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		runUntil(() -> servicesStarted.contains(SyteRelService.class.getName())
				&& sent("com.google.android.intent.action.GTALK_HEARTBEAT")
				&& sent("com.google.android.intent.action.MCS_HEARTBEAT"));
	}

	@Test
	public void eachBindingActionGetsItsBinder() throws Exception {
		assertTrue(bind(SyteRelService.class.getName()) instanceof WeakBinder);
		// The sync and authenticator actions are checked by the interface each binder declares.
		assertEquals("android.content.ISyncAdapter", bind("android.content.SyncAdapter").getInterfaceDescriptor());
		assertEquals("android.accounts.IAccountAuthenticator",
				bind(AccountManager.ACTION_AUTHENTICATOR_INTENT).getInterfaceDescriptor());
	}

	@Test
	public void restorePasswordPushSetsTheAccountPassword() throws Exception {
		Account account = signedUp("34600000001");
		String pin = AccountManager.get(app).getPassword(account);
		launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		runUntil(() -> activity instanceof MainActivity);
		// The local password no longer matches the server's, while the server keeps the real PIN.
		AccountManager.get(app).setPassword(account, "12345");
		// A wrong token makes the server push the account's PIN to the device.
		assertTrue(post("SyteRelServlet", "username", "34600000001", "action", "set_available", "token", "12345",
				"toStatus", "online").startsWith("401"));
		// Polls until the pushed PIN has replaced the wrong local password.
		runUntil(() -> pin.equals(AccountManager.get(app).getPassword(account)));
	}

	boolean sent(String action) {
		return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
	}
}
