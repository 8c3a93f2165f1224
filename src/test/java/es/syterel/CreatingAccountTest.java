/*
 * Drives the sign-up screen end to end: each test launches WelcomeActivity, waits for
 * CreatingAccountActivity, and then types into its views, clicks its buttons and answers its
 * dialogs through the small helpers at the bottom. It checks toasts, visible layouts and what the
 * server issued or recorded. The helpers all act on the inherited activity field, so they always
 * target whichever screen is in front. confirm must follow sendNumber, since it presses the
 * positive button of the latest dialog, which sendNumber raised. The server field both reveals the
 * SMS code it issued and receives posts made as another client would make them.
 */
package es.syterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import es.syterel.activities.CreatingAccountActivity;
import es.syterel.activities.MainActivity;
import es.syterel.activities.WelcomeActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: sign-up with a phone number and an SMS code. */
public class CreatingAccountTest extends AndroidParts {

	/**
	 * The country-prefixed form the account is stored under; tests type only "600000001" and the
	 * screen adds the prefix, as the account name read after sign-up shows.
	 */
	static final String NUMBER = "34600000001";

	@Test
	public void newNumberSignsUpWithTheSmsCodeAndOpensMainWindow() throws Exception {
		openSignUp();
		sendNumber("600000001");
		// The confirmation dialog shows the full number grouped for reading, so the user checks it
		// before the code is requested.
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).endsWith("+34 600 00 00 01"));
		confirm();
		type(R.id.pin, server.smsCode(NUMBER));
		click(R.id.validate);
		runUntil(() -> activity instanceof MainActivity);
		Account account = AccountManager.get(app).getAccountsByType("es.syterel")[0];
		assertEquals(NUMBER, account.name);
		assertEquals("true", AccountManager.get(app).getUserData(account, "activated"));
		String pin = AccountManager.get(app).getPassword(account);
		// The account's password is the token the server accepts: the stored PIN gets 200, while
		// the same PIN with "1" in front gets 401, so the second call cannot set the user online
		// and the user stays unavailable.
		assertTrue(post("SyteRelServlet", "username", NUMBER, "action", "set_available", "token", pin, "toStatus", "offline").startsWith("200"));
		assertTrue(post("SyteRelServlet", "username", NUMBER, "action", "set_available", "token", "1" + pin, "toStatus", "online").startsWith("401"));
		assertFalse(server.isAvailable(NUMBER));
	}

	@Test
	public void mistakesKeepTheScreenAskingAndTheSmsFillsTheCode() throws Exception {
		openSignUp();
		Activity signUp = activity;
		// Five digits are refused on the phone itself: a toast asks for the number again and no
		// confirmation dialog is raised.
		sendNumber("60000");
		assertEquals(app.getString(R.string.enter_telephone_number), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		sendNumber("600000001");
		confirm();
		// A four-digit entry is refused locally with the enter_sms toast, and no progress dialog
		// is shown.
		type(R.id.pin, "1234");
		click(R.id.validate);
		assertEquals(app.getString(R.string.enter_sms), ShadowToast.getTextOfLatestToast());
		assertNull(dialogShown());
		String code = server.smsCode(NUMBER);
		// Picks a five-digit code that is surely wrong: if the server's code happens to be
		// "00000", "00001" is typed instead.
		type(R.id.pin, code.equals("00000") ? "00001" : "00000");
		click(R.id.validate);
		// A wrong code goes to the server and comes back as the sms_wrong toast, with the screen
		// left on the code step.
		runUntil(() -> app.getString(R.string.sms_wrong).equals(ShadowToast.getTextOfLatestToast()) && dialogShown() == null);
		assertTrue(visible(R.id.pinLayout));
		assertEquals(app.getString(R.string.enter_sms), text(R.id.statusCreationAccount));
		// Kept to show that an SMS without the code leaves the field as the user typed it.
		String typed = text(R.id.pin);
		receiveSms(List.of("See you at 8, door 2"));
		assertEquals(typed, text(R.id.pin));
		assertTrue(visible(R.id.pinLayout));
		// The server's real SMS fills the code field and finishes sign-up with no click; the
		// original sign-up activity still holds that code afterwards.
		receiveSms(server.takeSms(NUMBER));
		runUntil(() -> activity instanceof MainActivity);
		assertEquals(code, ((TextView) signUp.findViewById(R.id.pin)).getText().toString());
	}

	@Test
	public void linksGoBackToThePhoneAndAFourthSmsIsRefused() throws Exception {
		openSignUp();
		for (int i = 1; i <= 3; i++) { // 101, then 104: the number already waits for its code
			sendNumber("600000001");
			confirm();
			// wrongNumber returns to the phone entry step each round, so all three rounds ask for
			// a code for the same number.
			click(R.id.wrongNumber);
			assertTrue(visible(R.id.phoneLayout) && !visible(R.id.pinLayout));
		}
		// Resetting the number asks first with dialog -6; yes empties the phone field.
		click(R.id.resetPhone);
		awaitDialog(-6);
		yes(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("", text(R.id.telephone));
		// A fourth request, now for another number, is refused with a "too many requests" toast
		// and no code is issued for it.
		sendNumber("600000002");
		yes(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("too many requests"));
		assertNull(server.smsCode("34600000002"));
		// Started again, the screen still waits for the code it asked for, and sends nothing.
		launch(CreatingAccountActivity.class, activity.getIntent());
		assertEquals(app.getString(R.string.enter_sms), text(R.id.statusCreationAccount));
	}

	@Test
	public void theSimsOwnNumberWaitsAtOnceAndRetriesAfterTheWait() throws Exception {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM reports its own number in international form with spaces; the screen pre-fills
		// only the national digits.
		shadowOf(tm).setLine1Number("+34 600 000 001");
		openSignUp();
		assertEquals("600000001", text(R.id.telephone));
		click(R.id.sendSMS);
		yes(ShadowAlertDialog.getLatestAlertDialog());
		// The activation push is lost: taken before the phone gets it.
		for (int i = 0; server.takePushes(registrationId()).isEmpty(); i++) {
			// Gives up after 1000 rounds of 20 ms, about 20 seconds, instead of polling forever.
			assertTrue(i < 1000);
			Thread.sleep(20);
		}
		// Without the push the screen shows progress and waits, and no SMS code has been issued
		// for the SIM's own number.
		runUntil(() -> visible(R.id.progressBar1));
		assertNull(server.smsCode(NUMBER));
		assertEquals(app.getString(R.string.waiting_gcm), text(R.id.statusCreationAccount));
		// The wait ends (its three minutes cut short) and the retry button sends again.
		((Thread) field(activity, "progressThread")).interrupt();
		runUntil(() -> visible(R.id.tryButton));
		// The retry sends the request again, and this time sign-up completes.
		click(R.id.tryButton);
		runUntil(() -> activity instanceof MainActivity);
	}

	@Test
	public void noSimOrUnknownCountryShowsItsDialogAndQuits() throws Exception {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// An empty SIM country and then the unknown "zz" each raise their own dialog, -10 and -11;
		// yes on the second finishes the activity.
		shadowOf(tm).setSimCountryIso("");
		openSignUp();
		awaitDialog(-10);
		shadowOf(tm).setSimCountryIso("zz");
		launch(CreatingAccountActivity.class, activity.getIntent());
		awaitDialog(-11);
		yes(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.isFinishing());
	}

	/**
	 * Reads a private field by reflection; only fields declared on the runtime class itself are
	 * found, not inherited ones, and an unknown name throws NoSuchFieldException.
	 */
	static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * On a fresh install the launcher activity registers and then hands over to sign-up; this
	 * waits for that hand-over.
	 */
	void openSignUp() throws Exception {
		launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		runUntil(() -> activity instanceof CreatingAccountActivity);
	}

	void sendNumber(String number) throws Exception {
		type(R.id.telephone, number);
		click(R.id.sendSMS);
	}

	/** Confirms the number; the screen then asks for the SMS code. */
	void confirm() throws Exception {
		yes(ShadowAlertDialog.getLatestAlertDialog());
		// Waiting for both the code layout and no open dialog means the request has finished
		// before anything is typed.
		runUntil(() -> visible(R.id.pinLayout) && dialogShown() == null);
	}

	/**
	 * Idling the main looper after the click runs the work the click posted before the next
	 * assertion reads the screen.
	 */
	void yes(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	void type(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	void click(int id) throws Exception {
		activity.findViewById(id).performClick();
	}

	boolean visible(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
