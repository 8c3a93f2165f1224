/*
 * Handles GCM data messages passed in by a wakeful broadcast receiver and dispatches on the
 * "action" extra to update local state. The actions create and activate the account, record friend
 * relations in FriendsDatabase, show or open a friend's location on the map, answer location
 * requests, reset the stored password and request a contacts sync. Each branch reads its payload
 * from string extras, often as JSON, and reports the outcome through app-wide broadcasts such as
 * "ACCOUNT.CREATED" or "FRIENDS.RECEIVED". Every intent, handled or not, ends by releasing the
 * receiver's wake lock.
 */
package es.syterel;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.apache.log4j.Logger;

import es.syterel.activities.MainActivity;
import es.syterel.activities.MapActivity;
import es.syterel.core.ContactLookup;
import es.syterel.core.ContactsSync;
import es.syterel.core.FriendsDatabase;
import es.syterel.core.BackgroundRunner;
import es.syterel.core.Notifier;
import es.syterel.core.ServerClient;
import es.syterel.model.LocationData;
import es.syterel.model.SearchUser;

import org.json.JSONObject;

/**
 * IntentService runs onHandleIntent on a single worker thread, one intent at a time, so the
 * blocking server and database calls below stay off the UI thread.
 */
public class GCMIntentService extends IntentService {
  /**
   * Package-visible so that SendLocationTask can log through service.log.
   */
  Logger log = Logger.getLogger("WelcomeActivity");

  public GCMIntentService() {
    // The string passed to IntentService names its worker thread.
    super("GcmIntentService");
  }

  @Override
  protected void onHandleIntent(final Intent intent) {
    final Bundle extras = intent.getExtras();
    GoogleCloudMessaging.getInstance(this);
    // Messages received without an explicit type are plain GCM messages
    final String msgType = "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())
        ? intent.getStringExtra("message_type") != null ? intent.getStringExtra("message_type")
            : "gcm" : null;
    // msgType is null for any action other than the GCM RECEIVE action. For example, a RECEIVE
    // intent with no message_type extra yields "gcm".
    final String action = intent.getStringExtra("action");
    // Only plain "gcm" data messages with non-empty extras and an action are processed. Any other
    // message type skips straight to completeWakefulIntent.
    if ((msgType != null) && !extras.isEmpty() && "gcm".equals(msgType) && (action != null)) {
      final Context context = getApplicationContext();
      if (action.equals("accountCreated")) {
        final AccountManager am = AccountManager.get(context);
        final String username = intent.getStringExtra("username");
        final String pin = intent.getStringExtra("pin");
        // "es.syterel" is the account type that every account lookup in these files queries. The
        // pin from the message is stored as the account password.
        final Account account = new Account(username, "es.syterel");
        am.addAccountExplicitly(account, pin, null);
        // Marking the account "false" before the server call means a failed activation leaves an
        // account that CreatingAccountActivity.isAccountActivated reports as not activated.
        am.setUserData(account, "activated", "false");
        try {
          final String response = ServerClient.activateAccount(username, context);
          final JSONObject result = new JSONObject(response);
          // Only the response code "107" counts as success. Any other code, or any exception from
          // the server call or JSON parsing, broadcasts ERROR.CREATING.ACCOUNT, which
          // CreatingAccountActivity listens for.
          if (result.getString("code").equals("107")) {
            am.setUserData(account, "activated", "true");
            context.sendBroadcast(new Intent("ACCOUNT.CREATED"));
          } else {
            context.sendBroadcast(new Intent("ERROR.CREATING.ACCOUNT"));
          }
        } catch (final Exception ex) {
          ex.printStackTrace();
          context.sendBroadcast(new Intent("ERROR.CREATING.ACCOUNT"));
        }
      } else if (action.equals("set_friend_location")) {
        final String jsonLocation = intent.getStringExtra("location");
        final String userLocated = intent.getStringExtra("user_located");
        final FriendsDatabase fd = new FriendsDatabase(getApplicationContext());
        final SQLiteDatabase reader = fd.getReadableDatabase();
        final String sql = "SELECT * FROM friends WHERE friends.username=?";
        // Looks up the locally stored friend row by its username string. If no row matches,
        // searchUser keeps the values a freshly constructed SearchUser has.
        final Cursor c = reader.rawQuery(sql, new String[] { userLocated });
        final SearchUser searchUser = new SearchUser();
        if (c.getCount() > 0) {
          // Only the first matching row is read.
          c.moveToFirst();
          final Long username = c.getLong(c.getColumnIndex("username"));
          final String displayName = c.getString(c.getColumnIndex("displayName"));
          final boolean isFriend = c.getInt(c.getColumnIndex("isFriend")) == 1;
          final boolean isWaitingForMyApproval = c.getInt(c.getColumnIndex("isWaitingForMyApproval")) == 1;
          final boolean isWaitingForHisApproval = c.getInt(c.getColumnIndex("isWaitingForHisApproval")) == 1;
          final boolean notifyLocation = c.getInt(c.getColumnIndex("notifyLocation")) == 1;
          searchUser.setUserId(username);
          searchUser.setDisplayName(displayName);
          searchUser.setFriend(isFriend);
          searchUser.setWaitingForMyApproval(isWaitingForMyApproval);
          searchUser.setWaitingForHisApproval(isWaitingForHisApproval);
          searchUser.setNotifyLocation(notifyLocation);
        }
        c.close();
        fd.close();
        // createMapIntent returns null when the location JSON cannot be parsed.
        final Intent mapIntent = createMapIntent(context, jsonLocation, userLocated);
        // Shows a notification if this friend's notifyLocation flag is set, if
        // MainActivity.stopped is set, or if MainActivity.locating is clear. In every other case
        // the map opens at once.
        if (searchUser.isNotifyLocation() || MainActivity.stopped || !MainActivity.locating) {
          final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
          final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
          final CharSequence tickerText = getText(R.string.app_name);
          final CharSequence contentText = getText(R.string.located_friend_notification);
          mBuilder.setSmallIcon(R.drawable.ic_launcher);
          mBuilder.setContentText(contentText);
          mBuilder.setContentTitle(tickerText);
          mBuilder.setAutoCancel(true);
          // Uses Android's off/on pattern: start at once, vibrate 100 ms, pause 200 ms, then
          // vibrate 300 ms.
          mBuilder.setVibrate(new long[] { 0L, 100L, 200L, 300L });
          // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
          // extras, so tapping the notification opens the newest reported position.
          mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, mapIntent, PendingIntent.FLAG_UPDATE_CURRENT));
          // The fixed id 0 makes each new location notification replace the previous one instead
          // of stacking.
          mNotificationManager.notify(0, mBuilder.build());
        } else {
          // Starting an activity from a service context works here because createMapIntent adds
          // FLAG_ACTIVITY_NEW_TASK.
          startActivity(mapIntent);
        }
      } else if (action.equals("add_friend")) {
        final String jsonUser = intent.getStringExtra("userWhoAcceptedMe");
        try {
          final JSONObject jsonObject = new JSONObject(jsonUser);
          final SearchUser searchUser = new SearchUser();
          // The JSON keys are case-sensitive as written: "waitingforMyApproval" has a lower-case
          // f. A missing key throws JSONException and a non-boolean value throws
          // ClassCastException. Both are caught below, and then no broadcast is sent.
          searchUser.setWaitingForMyApproval(((Boolean) jsonObject.get("waitingforMyApproval")).booleanValue());
          searchUser.setWaitingForHisApproval(((Boolean) jsonObject.get("waitingForHisApproval")).booleanValue());
          searchUser.setFriend(((Boolean) jsonObject.get("isMyFriend")).booleanValue());
          searchUser.setUserId(jsonObject.getLong("username"));
          final FriendsDatabase db = new FriendsDatabase(getApplicationContext());
          // Acceptance, removal and invitation all use the same insertFriend call; only the flags
          // set on searchUser differ.
          db.insertFriend(searchUser);
          final Intent friendsReceived = new Intent("FRIENDS.RECEIVED");
          friendsReceived.putExtra("ok", true);
          // The broadcast goes out only after the insert succeeds.
          sendBroadcast(friendsReceived);
        } catch (Exception e) {
          e.printStackTrace();
          log.error("GCMIntentService addFriend Error", e);
        }
      } else if (action.equals("remove_friend")) {
        final String jsonUser = intent.getStringExtra("userWhoRemovedMe");
        try {
          final JSONObject jsonObject = new JSONObject(jsonUser);
          final SearchUser searchUser = new SearchUser();
          searchUser.setUserId(jsonObject.getLong("username"));
          // Only the id and friend=false are set. The approval flags keep the values of a new
          // SearchUser.
          searchUser.setFriend(false);
          final FriendsDatabase db = new FriendsDatabase(getApplicationContext());
          db.insertFriend(searchUser);
          final Intent friendsReceived = new Intent("FRIENDS.RECEIVED");
          friendsReceived.putExtra("ok", true);
          sendBroadcast(friendsReceived);
        } catch (final Exception e) {
          e.printStackTrace();
          log.error("GCMIntentService removeFriend Error", e);
        }
      } else if (action.equals("invitation_sent")) {
        final String jsonUser = intent.getStringExtra("userWhoInvitesMe");
        try {
          final JSONObject jsonObject = new JSONObject(jsonUser);
          final SearchUser searchUser = new SearchUser();
          searchUser.setUserId(jsonObject.getLong("username"));
          searchUser.setWaitingForMyApproval(true);
          final FriendsDatabase db = new FriendsDatabase(getApplicationContext());
          db.insertFriend(searchUser);
          // Unlike acceptance and removal, an invitation also raises a user notification.
          Notifier.showNotification(context, R.string.new_friend_notification);
          final Intent friendsReceived = new Intent("FRIENDS.RECEIVED");
          friendsReceived.putExtra("ok", true);
          sendBroadcast(friendsReceived);
        } catch (Exception e) {
          e.printStackTrace();
          log.error("GCMIntentService invitationSent Error", e);
        }
      } else if (action.equals("send_location")) {
        final String friendWhoRequests = intent.getStringExtra("friendWhoRequests");
        // The location lookup and server send are handed to BackgroundRunner instead of running
        // inline. The service is passed so the task can use its application context and logger.
        BackgroundRunner.startThread(new SendLocationTask(this, friendWhoRequests, context));
      } else if (action.equals("restore_password")) {
        final String password = intent.getStringExtra("password");
        final AccountManager accountManager = AccountManager.get(context);
        // The first account of the app's type is treated as the user's account. With no account,
        // the new password is ignored.
        final Account[] accounts = accountManager.getAccountsByType("es.syterel");
        Account account = null;
        if ((accounts != null) && (accounts.length > 0)) {
          account = accounts[0];
        }
        if (account != null) {
          accountManager.setPassword(account, password);
        }
      } else if (action.equals("sync_contacts")) {
        ContactsSync.requestSync(getApplicationContext());
      }
    }
    // Must run on every path, including unknown actions and ignored message types, so the wake
    // lock taken by GCMBroadcastReceiver is released.
    GCMBroadcastReceiver.completeWakefulIntent(intent);
  }

  /**
   * Reads the keys that SendLocationTask writes, including "acuracy". Accuracy goes through
   * String.valueOf and then Float.valueOf, so either a number or a numeric string is accepted:
   * 12.5 becomes "12.5" and then 12.5f. Provider and timestamp are parsed, but only latitude,
   * longitude, accuracy and a display name become extras. Any exception yields null.
   */
  private Intent createMapIntent(final Context context, final String jsonLocation, final String userId) {
    Intent ret = null;
    try {
      final JSONObject jsonObject = new JSONObject(jsonLocation);
      final LocationData locationData = new LocationData();
      locationData.setAccuracy(Float.valueOf(String.valueOf(jsonObject.get("acuracy"))));
      locationData.setLatitude(jsonObject.getDouble("latitude"));
      locationData.setLongitude(jsonObject.getDouble("longitude"));
      locationData.setProvider((String) jsonObject.get("provider"));
      locationData.setTimestamp(jsonObject.getLong("locationTime"));
      final float accuracy = locationData.getAccuracy();
      ret = new Intent(context, MapActivity.class);
      ret.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      ret.putExtra("latitudeFriend", locationData.getLatitude());
      ret.putExtra("longitudeFriend", locationData.getLongitude());
      ret.putExtra("accuracy", accuracy);
      // The display name is resolved through ContactLookup from the user id string.
      ret.putExtra("user", ContactLookup.findDisplayName(String.valueOf(userId), getApplicationContext()));
    } catch (Exception e) {
      e.printStackTrace();
      log.error("GCMIntentService getIntentMap Error", e);
      ret = null;
    }
    return ret;
  }
}
