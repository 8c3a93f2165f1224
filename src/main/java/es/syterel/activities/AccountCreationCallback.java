/*
 * Handles the account manager's reply to an account-creation request and moves
 * CreatingAccountActivity to its next step. The reply Bundle's integer "code" picks the branch:
 * 101 or 104 set SMS_SENT and show the PIN input, 103 shows the waiting status with a progress
 * bar, and any other value shows the server's "description" in a toast. Whatever the outcome, the
 * message dialog is dismissed at the end.
 */
package es.syterel.activities;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import es.syterel.R;

final class AccountCreationCallback implements AccountManagerCallback {

	final SharedPreferences preferences;	
	final CreatingAccountActivity activity;
	
	AccountCreationCallback(CreatingAccountActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}
	
	public final void run(AccountManagerFuture future) {
		try {
            final Bundle result = (Bundle) future.getResult();
            final int code = result.getInt("code");
            if (code == 101 || code == 104) {
				activity.statusText.setText(activity.getText(R.string.enter_sms));
				final SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("SMS_SENT", true);
				editor.commit();
				activity.showPinInput();				
			} else if (code == 103) {
				activity.statusText.setText(activity.getText(R.string.waiting_gcm));
				activity.hidePhoneInput();
				activity.hidePinViews();
				activity.startProgress();
			} else { //Error		
				final String msg = result.getString("description");
				if (msg != null)
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(activity, "Remote error. Try again", Toast.LENGTH_SHORT).show();	
			}
        } catch (Exception e) {
			// getResult throws if the request failed or was cancelled, and a null Bundle fails at
			// getInt; both end here.
			e.printStackTrace();
			Toast.makeText(activity, "Network error. Try again", Toast.LENGTH_SHORT).show();	
		} finally {
        	activity.dismissMessageDialog();
        }
	}
}
