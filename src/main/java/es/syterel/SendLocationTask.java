/*
 * Answers a friend's request for this device's location. It gets the current location from
 * LocationFinder and serialises it with the JSON keys that GCMIntentService.createMapIntent
 * parses. It then sends a "send_location" request through ServerClient, addressed to the requester
 * as "dst", under the name of the first es.syterel account. GCMIntentService starts it as a
 * Runnable, and failures are logged through that service's logger.
 */
package es.syterel;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.location.Location;

import es.syterel.core.LocationFinder;
import es.syterel.core.ServerClient;
import es.syterel.model.LocationData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class SendLocationTask implements Runnable {
  SendLocationTask(final GCMIntentService service,
      final String friendWhoRequests,
      final Context context) {
    this.service = service;
    this.requesterId = friendWhoRequests;
    this.context = context;
  }
  /**
   * Used for its application context and its log field.
   */
  final GCMIntentService service;
  /**
   * Id of the friend who asked; sent as the "dst" value.
   */
  final String requesterId;
  final Context context;
  @Override
  public final void run() {
    final LocationFinder lf = new LocationFinder(service.getApplicationContext());
    // With no location available nothing is sent, so the requester gets no reply.
    final Location location = lf.getLocation();
    if (location != null) {
      final LocationData locationData = new LocationData();
      locationData.setAccuracy(location.getAccuracy());
      locationData.setLatitude(location.getLatitude());
      locationData.setLongitude(location.getLongitude());
      locationData.setProvider(location.getProvider());
      locationData.setTimestamp(location.getTime());
      try {
        final JSONObject jsonObject = new JSONObject();
        // The key spelling "acuracy" must match what createMapIntent reads, or the receiving side
        // fails to parse the location.
        jsonObject.put("acuracy", locationData.getAccuracy());
        jsonObject.put("latitude", locationData.getLatitude());
        jsonObject.put("longitude", locationData.getLongitude());
        jsonObject.put("provider", locationData.getProvider());
        jsonObject.put("locationTime", locationData.getTimestamp());
        final Account[] accounts = AccountManager.get(service.getApplicationContext())
            .getAccountsByType("es.syterel");
        Account account = null;
        if ((accounts != null) && (accounts.length > 0)) {
          account = accounts[0];
        }
        final String username = account.name;
        final Map<String, String> dataMap = new HashMap<String, String>();
        // The location travels as a JSON string inside a flat string map.
        dataMap.put("location", jsonObject.toString());
        dataMap.put("dst", requesterId);
        ServerClient.sendRequest(username,
            "send_location", context, dataMap);
      } catch (Exception e) {
        e.printStackTrace();
        service.log.error("GCMIntentService sendLocation Error", e);
      }
    }
  }
}
