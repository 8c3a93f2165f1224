/*
 * Base of the app's Robolectric tests. Before each test it clears the app's static state, starts a
 * fresh SyteRelServer, grants permissions, installs the contacts provider, binds the authenticator
 * and gives the phone a SIM. runUntil drives a test: each pass idles the main looper, then
 * delivers queued server pushes as GCM broadcasts, runs requested syncs through the bound sync
 * adapter and runs the services and activities the app started, until a condition holds or 40
 * seconds pass. The Accounts shadow and Reply carry AccountManager calls to the bound
 * authenticator. All binds and starts share one SyteRelService, made on first use.
 */
package es.syterel;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import contacts.ContactsStandIn;
import es.syterel.services.SyteRelService;
import server.SyteRelServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Plays, for the start command and the tests, the parts of Android that Robolectric leaves out:
 * AccountManager and requestSync reach the authenticator and sync adapter that SyteRelService hands
 * out, a contacts provider, GCM delivery of the server stand-in's pushes, and running the services
 * and activities the app starts. Each test gets a fresh server stand-in and a phone with a SIM.
 */
@RunWith(SyteRelRunner.class)
@Config(shadows = AndroidParts.Accounts.class)
public abstract class AndroidParts {

	/**
	 * Prefix that post puts before a servlet name.
	 */
	public static final String SERVLET = "https://server.example:8443/SyteRelServer/";

	/**
	 * Replaced by a new server in every startPhone and stopped after each test.
	 */
	protected SyteRelServer server;
	protected Application app;
	/** The activity in front, and its controller. */
	protected Activity activity;
	/**
	 * Controller of the activity in front; launch pauses and stops it when another activity comes
	 * forward.
	 */
	ActivityController<? extends Activity> front;
	/**
	 * Number of sync requests runSyncs has already run; compared with the resolver's request count
	 * so each request runs once.
	 */
	int syncsRun;
	/**
	 * Made lazily by service(); JUnit creates a new test instance per test, so this starts null
	 * each time.
	 */
	SyteRelService service;
	/** The services the app started, in order. */
	protected final List<String> servicesStarted = new ArrayList<>();

	@Before
	public void startPhone() throws Exception {
		// Runs before anything touches the app, so values left by an earlier test in the same JVM
		// cannot leak in.
		resetStatics();
		server = SyteRelServer.start();
		app = RuntimeEnvironment.getApplication();
		// Granted before the app runs, so its permission checks pass.
		shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER",
				"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
				"android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_CONTACTS");
		// Registers ContactsStandIn under the contacts authority, so both the app's queries and
		// addContact reach it.
		Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
		// Binding goes through service(), which also creates the one SyteRelService that later
		// syncs and starts reuse.
		Accounts.authenticator = IAccountAuthenticator.Stub.asInterface(bind(AccountManager.ACTION_AUTHENTICATOR_INTENT));
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A SIM country and a fixed device id give the app a phone with a SIM.
		shadowOf(tm).setSimCountryIso("es");
		shadowOf(tm).setDeviceId("356938035643809");
		// Background data reads as enabled to any check the app makes.
		shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setBackgroundDataSetting(true);
	}

	@After
	public void stopServer() {
		// Stopped after each test so the next startPhone can start a new server.
		server.stop();
	}

	/** The app keeps state in statics; each test starts as a fresh process would. */
	static void resetStatics() throws Exception {
		// set returns the previous executor, so one left by an earlier test is shut down and its
		// threads stop.
		java.util.concurrent.ExecutorService heartbeat = (java.util.concurrent.ExecutorService) set(SyteRelService.class, "syncExecutor", null);
		if (heartbeat != null)
			heartbeat.shutdownNow();
		set(SyteRelService.class, "syncAdapter", null);
		set(es.syterel.activities.MainActivity.class, "stopped", false);
		set(es.syterel.activities.MainActivity.class, "locating", false);
		set(es.syterel.activities.WelcomeActivity.class, "paused", false);
		set(es.syterel.activities.CreatingAccountActivity.class, "stopped", false);
		set(es.syterel.core.ServerClient.class, "gcmInstance", null);
		set(com.google.android.gms.gcm.GoogleCloudMessaging.class, "instance", null);
	}

	/**
	 * Writes a private static field by reflection and answers its previous value; the field must
	 * be declared on that exact class, or NoSuchFieldException fails the test.
	 */
	static Object set(Class<?> type, String name, Object value) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		Object old = field.get(null);
		field.set(null, value);
		return old;
	}

	/** Adds a contact to the phone's address book. */
	protected void addContact(String name, String number) {
		// One insert carries both the name and the number, so each added contact has exactly one
		// number.
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
		values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
	}

	/** Starts an activity as the launcher or the app would, in front of the one shown before. */
	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		// Follows Android's order: the old activity pauses, the new one goes through setup
		// (create, start, resume, visible), then the old one stops.
		ActivityController<? extends Activity> previous = front;
		if (previous != null)
			previous.pause();
		front = Robolectric.buildActivity(type, intent).setup();
		activity = front.get();
		if (previous != null)
			previous.stop();
		return type.cast(activity);
	}

	/** The id of the app's message dialog in front, or null when none is shown. */
	protected Integer dialogShown() {
		// Found by the tag "dialog" on the activity in front; a dialog without an "id" argument
		// reads 0.
		android.app.Fragment dialog = activity.getFragmentManager().findFragmentByTag("dialog");
		return dialog == null ? null : dialog.getArguments().getInt("id");
	}

	/** Waits for the app's message dialog with that id. */
	protected void awaitDialog(int id) throws Exception {
		// Integer.equals is used so a null answer (no dialog) never matches.
		runUntil(() -> Integer.valueOf(id).equals(dialogShown()));
	}

	/** The device's GCM registration id, as the app saved it. */
	protected String registrationId() {
		// Answers the default when the app has saved no id, and deliverPushes then skips delivery.
		return app.getSharedPreferences("SyteRel", 0).getString("registration_id", "");
	}

	/**
	 * Lets the phone run until the condition holds: idles the main looper, delivers the pushes
	 * queued for this device, runs requested syncs and the services and activities started.
	 */
	protected void runUntil(BooleanSupplier condition) throws Exception {
		// The deadline uses wall time because the server, syncs and account calls run on real
		// threads.
		long end = System.currentTimeMillis() + 40000;
		while (true) {
			// The condition is tested right after idling, before new work, so a state reached by
			// queued main-thread work ends the wait at once.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// The deadline is only checked after a failed test, so a condition met on the last
			// pass still succeeds.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the phone never reached the expected state");
			// Pushes can request syncs or start GCMIntentService, so the later steps can pick up
			// what earlier ones caused in the same pass.
			deliverPushes();
			runSyncs();
			runStarted();
			// The short sleep lets background threads progress between passes.
			Thread.sleep(20);
		}
	}

	void deliverPushes() {
		// Nothing is taken from the server before the app has saved a registration id.
		String regId = registrationId();
		if (regId.isEmpty())
			return;
		for (Map<String, String> push : server.takePushes(regId)) {
			// Each push becomes a GCM RECEIVE broadcast with its fields as string extras, the
			// shape GCMBroadcastReceiver gets.
			Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
			for (Map.Entry<String, String> extra : push.entrySet())
				intent.putExtra(extra.getKey(), extra.getValue());
			app.sendBroadcast(intent);
			// Idling after each broadcast lets the receiver run and start GCMIntentService before
			// the next push; runStarted then runs the service.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Delivers SMS to the phone as Android does: an SMS_RECEIVED broadcast with one SMS-DELIVER PDU
	 * per text, from the server's SMS gateway.
	 */
	protected void receiveSms(List<String> texts) {
		// One PDU per text; an empty list sends a broadcast with no PDUs.
		byte[][] pdus = new byte[texts.size()][];
		for (int i = 0; i < pdus.length; i++) {
			// Built by the platform's GSM encoder with no SMSC address, a fixed sender number and
			// the current time.
			byte[] encoded = com.android.internal.telephony.gsm.SmsMessage.getDeliverPdu(null, "34911000000",
					texts.get(i), System.currentTimeMillis()).encodedMessage;
			// The encoding leaves out the first octet (SMS-DELIVER) after the SMSC length byte.
			pdus[i] = new byte[encoded.length + 1];
			// The copy is one byte longer: byte 0, the SMSC length, is kept, the missing octet
			// goes to index 1, and the rest moves up by one.
			pdus[i][0] = encoded[0];
			pdus[i][1] = 0x04;
			System.arraycopy(encoded, 1, pdus[i], 2, encoded.length - 1);
		}
		// The format extra marks the PDUs as 3GPP; idling then lets SmsReceiver run.
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus).putExtra("format", "3gpp"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void runSyncs() throws Exception {
		// Only the first account of the app's type is synced; with none, requested syncs wait for
		// a later pass.
		Account[] accounts = AccountManager.get(app).getAccountsByType("es.syterel");
		if (accounts.length == 0)
			return;
		// The status counts requestSync calls for that account and the contacts authority; passing
		// true creates an empty status instead of null before any request.
		ShadowContentResolver.Status status = ShadowContentResolver.getStatus(accounts[0], ContactsContract.AUTHORITY, true);
		// syncsRun trails that count, so each request runs once, in turn: with 3 requests and
		// syncsRun at 1, two syncs run.
		while (syncsRun < status.syncRequests) {
			syncsRun++;
			CountDownLatch done = new CountDownLatch(1);
			// The adapter serves only the system's sync manager: call it as the system, on this thread.
			ShadowBinder.CallingIdentity own = ShadowBinder.setCallingIdentityForCurrentThread(ShadowBinder.CallingIdentity.newBuilder()
					.setUid(android.os.Process.SYSTEM_UID).setPid(android.os.Process.myPid()).setUserHandle(android.os.Process.myUserHandle()).build());
			// The adapter comes from the same SyteRelService as everything else; the latch waits
			// for onFinished whether the sync ends on this thread or another.
			ISyncAdapter.Stub.asInterface(bind("android.content.SyncAdapter")).startSync(new ISyncContext.Stub() {
				@Override
				public void sendHeartbeat() {
				}

				@Override
				public void onFinished(SyncResult result) {
					done.countDown();
				}
			}, ContactsContract.AUTHORITY, accounts[0], new Bundle());
			// The previous calling identity is restored right after the call, so later binder
			// calls from the test are not made as the system.
			ShadowBinder.setCallingIdentityForCurrentThread(own);
			// Waits at most 20 seconds; a sync that never calls onFinished only costs that time
			// and still counts as run.
			done.await(20, TimeUnit.SECONDS);
		}
	}

	@SuppressWarnings("unchecked")
	void runStarted() throws Exception {
		Intent intent;
		// Started services run in the order the app started them and are recorded in
		// servicesStarted.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			servicesStarted.add(intent.getComponent().getClassName());
			// GCMIntentService gets a new instance per intent through create, handleIntent and
			// destroy; every other start goes to the shared SyteRelService with start id 1.
			if (intent.getComponent().getClassName().equals(GCMIntentService.class.getName()))
				Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent().destroy();
			else
				service().onStartCommand(intent, 0, 1);
		}
		// Activities are launched after services, so an activity a service started comes to the
		// front in the same pass.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			// Resolving through the package manager lets implicit intents work, as long as the
			// manifest declares a match.
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			launch((Class<? extends Activity>) Class.forName(info.activityInfo.name), intent);
		}
	}

	/** Binds SyteRelService as Android does for the given action. */
	protected IBinder bind(String action) {
		// Each bind sends a new intent carrying only the action, from which the service picks the
		// binder, such as the authenticator or the sync adapter.
		return service().onBind(new Intent(action));
	}

	/** The running SyteRelService: as on Android, one instance, created once, serves binds and starts. */
	SyteRelService service() {
		// Binds and starts all reach this one instance, so state the service keeps between them is
		// seen by both.
		if (service == null)
			service = Robolectric.buildService(SyteRelService.class).create().get();
		return service;
	}

	/** Gives this phone an activated account, as a finished sign-up leaves it. */
	protected Account signedUp(String number) throws Exception {
		// The account name is the phone number and its password is a PIN the server issued for
		// that number, so getAuthToken hands the server a PIN it knows.
		Account account = new Account(number, "es.syterel");
		AccountManager.get(app).addAccountExplicitly(account, otherPhone(number), null);
		AccountManager.get(app).setUserData(account, "activated", "true");
		return account;
	}

	/** Posts a form to the server stand-in, as another phone would; answers "status first-line". */
	public static String post(String servlet, String... fields) throws Exception {
		// fields must come in name, value pairs; only values are URL-encoded, so ("action", "a b")
		// gives "action=a+b".
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2)
			form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		// servlet is appended to SERVLET as given, without encoding.
		HttpsURLConnection connection = (HttpsURLConnection) new URL(SERVLET + servlet).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		// Below 400 the body is read, otherwise the error body; only its first line is kept, so a
		// 403 with body "denied" answers "403 denied".
		int status = connection.getResponseCode();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				status < 400 ? connection.getInputStream() : connection.getErrorStream()))) {
			return status + " " + in.readLine();
		}
	}

	/** Makes an account on the server stand-in for another phone; answers its PIN. */
	protected String otherPhone(String number) throws Exception {
		// The GCM id is "phone-" plus the number, so that phone's pushes can be taken from the
		// server by that id.
		post("AuthenticationServlet", "action", "createAccountWithSMS", "username", number,
				"googleCloudId", "phone-" + number, "imei", "1", "checked", "true");
		// The PIN is the "pin" field of the first push queued for that phone; with no push queued,
		// get(0) throws.
		return server.takePushes("phone-" + number).get(0).get("pin");
	}

	/** Routes AccountManager to the authenticator SyteRelService hands out, as Android does. */
	@Implements(AccountManager.class)
	public static class Accounts extends ShadowAccountManager {

		/** Bound once a test, on the main thread, as Robolectric's services must be. */
		static IAccountAuthenticator authenticator;

		/**
		 * The authenticator runs on a new thread and the Reply is returned at once as the future,
		 * so the caller is not blocked by the server call.
		 */
		@Implementation
		protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType,
				String[] requiredFeatures, Bundle options, Activity activity,
				AccountManagerCallback<Bundle> callback, Handler handler) {
			Reply reply = new Reply();
			new Thread(() -> {
				try {
					authenticator.addAccount(reply, accountType, authTokenType, requiredFeatures, options);
				} catch (Exception e) {
					// Exceptions, such as FriendsAuthenticator's NetworkErrorException, become an
					// error on the Reply, so getResult then throws IOException with that text.
					reply.onError(AccountManager.ERROR_CODE_NETWORK_ERROR, e.toString());
				}
				// After the reply is complete, the callback is posted to the given handler's
				// looper, or to the main looper when none is given.
				new Handler(handler == null ? Looper.getMainLooper() : handler.getLooper()).post(() -> callback.run(reply));
			}).start();
			return reply;
		}

		@Implementation
		protected String blockingGetAuthToken(Account account, String authTokenType, boolean notifyAuthFailure) {
			Reply reply = new Reply();
			try {
				authenticator.getAuthToken(reply, account, authTokenType, new Bundle());
				return reply.getResult().getString(AccountManager.KEY_AUTHTOKEN);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The authenticator's answer, handed back as AccountManager's future. */
	static final class Reply extends IAccountAuthenticatorResponse.Stub implements AccountManagerFuture<Bundle> {
		/**
		 * Counted down once by either onResult or onError; getResult waits on it.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		/**
		 * Set only by onResult; still null after an error or a timeout, which getResult reports as
		 * IOException.
		 */
		Bundle result;
		String error;

		@Override
		public void onResult(Bundle bundle) {
			result = bundle;
			done.countDown();
		}

		@Override
		public void onRequestContinued() {
		}

		@Override
		public void onError(int code, String message) {
			error = message;
			done.countDown();
		}

		@Override
		public Bundle getResult() throws IOException {
			try {
				done.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			if (result == null)
				throw new IOException(error);
			return result;
		}

		@Override
		public Bundle getResult(long timeout, TimeUnit unit) throws IOException {
			// Uses the same fixed 20 second wait as getResult().
			return getResult();
		}

		@Override
		public boolean cancel(boolean interrupt) {
			// Cancelling changes nothing and answers false.
			return false;
		}

		@Override
		public boolean isCancelled() {
			return false;
		}

		@Override
		public boolean isDone() {
			// Done once either callback has arrived, success or error.
			return done.getCount() == 0;
		}
	}
}
