/*
 * Runs when the user accepts the typed number. It closes the keyboard and, while the stored
 * SMS_REQUEST_NUMBER count is below 3, saves the number and calls createAccount; otherwise only a
 * toast is shown.
 */
package es.syterel.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

/** 
 * Stores the confirmed telephone number and requests the validation SMS, 
 * unless too many requests have been made.
 *
 */
final class ConfirmPhoneListener implements DialogInterface.OnClickListener {
	
	final PhoneNumberClickListener parent;
	
	ConfirmPhoneListener(PhoneNumberClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		parent.activity.hideKeyboard();
		final SharedPreferences.Editor editor = parent.activity.preferences.edit();	
			
		parent.activity.telephoneInput.getText().toString();
		final int smsRequest = parent.activity.preferences.getInt("SMS_REQUEST_NUMBER", 0);
		// Counts 0, 1 and 2 are allowed; a count of 2 proceeds and is saved as 3, so the next
		// confirmation is refused.
		if (smsRequest < 3) {
			editor.putBoolean("SMS_SENT", false);
			editor.putBoolean("PHONE_SET", true);
			editor.commit();
			parent.activity.showMessageDialog(-3);
			
			final String telephone = parent.activity.telephoneInput.getText().toString();
			// The country code and number are joined with no separator, e.g. 34 and 612345678 give
			// 34612345678, while msidn keeps the number alone.
			parent.activity.phoneWithCode = parent.activity.countryCode + telephone;
			editor.putString("msidn", telephone);
			editor.putInt("SMS_REQUEST_NUMBER", smsRequest + 1);	
			editor.commit();
			parent.activity.createAccount(parent.activity.preferences);
		} else {
			Toast.makeText(parent.activity, 
					"Sorry! You have made too many requests to validate " +
					"you telephone number. Contact to support@mail.example.", 
					Toast.LENGTH_SHORT).show();
		}
	}
}
