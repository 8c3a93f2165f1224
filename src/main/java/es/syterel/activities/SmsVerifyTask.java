/*
 * Checks the typed SMS code with the server, using phoneWithCode (set by ConfirmPhoneListener) and
 * imei. A JSON reply whose "code" is "103" stores SMS_OK true and posts WaitingGcmTask. Any other
 * code stores false and posts SmsWrongTask.
 */
package es.syterel.activities;

import android.content.SharedPreferences;

import org.json.JSONObject;

import es.syterel.core.ServerClient;

final class SmsVerifyTask implements Runnable {
	
	final String code;
	final SmsCodeClickListener parent;
	
	SmsVerifyTask(SmsCodeClickListener parent, String code) {
		this.parent = parent;
		this.code = code;
	}

	public final void run() {	
		try {
			final String res = ServerClient.checkSmsCode(parent.activity.phoneWithCode, code, 
					parent.activity.imei, parent.activity.getApplicationContext());
			JSONObject response = new JSONObject(res);				
			SharedPreferences.Editor editor = parent.activity.preferences.edit();	
			if (response.getString("code").equals("103")) {
				editor.putBoolean("SMS_OK", true);	
				parent.activity.runOnUiThread(new WaitingGcmTask(this));
			} else {
				editor.putBoolean("SMS_OK", false);
				parent.activity.runOnUiThread(new SmsWrongTask(this));
			}					
			editor.commit();
		} catch (Exception e) {		
			e.printStackTrace();
			parent.activity.runOnUiThread(new NetworkErrorTask(this));	
		} finally {
        	parent.activity.dismissMessageDialog();
        }
	}
}
