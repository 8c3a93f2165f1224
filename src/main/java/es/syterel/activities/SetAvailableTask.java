/*
 * Sends a set_available request and, on a non-null reply, stores the opposite of the available
 * field under the "available" preference and switches the status icon to match. A null reply or an
 * exception shows status dialog -1 and leaves the preference and the icon unchanged.
 */
package es.syterel.activities;

import android.content.SharedPreferences;
import android.widget.ImageView;

import es.syterel.core.ServerClient;

import java.util.Map;

final class SetAvailableTask implements Runnable {
	
	final boolean available;
	final MainActivity activity;
	final ImageView statusIcon;
	final Map<String,String> params;	
	final SharedPreferences preferences;
	
	SetAvailableTask(MainActivity activity, Map<String,String> params, 
			boolean available, SharedPreferences preferences, 
			ImageView statusIcon) {
		this.activity = activity;
		this.params = params;
		this.available = available;
		this.preferences = preferences;
		this.statusIcon = statusIcon;
	}
	
	public void run() {
		try {				
			final String res = ServerClient.sendRequest(activity.accountName, "set_available", 
					activity, params);
			if (res != null) {
				activity.dismissStatusDialog();
				// available holds the state before the change: true stores false and shows the
				// offline icon, and false does the reverse.
				if (available) {
					final SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("available", false);
					editor.commit();
					activity.runOnUiThread(new SetOfflineIconTask(this));
				} else {
					final SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("available", true);
					editor.commit();
					activity.runOnUiThread(new SetOnlineIconTask(this));
				}
			} else {
				activity.showStatusDialog(-1);
			}		
		} catch (Exception e) {	
			e.printStackTrace();
			activity.showStatusDialog(-1);
		}	
	}
}
