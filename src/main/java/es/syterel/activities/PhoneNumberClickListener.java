/*
 * Checks the typed number's length, groups its digits for display and opens a yes/no dialog. Only
 * the positive button goes on to request the SMS, through ConfirmPhoneListener.
 */
package es.syterel.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import es.syterel.R;

/** 
 * Asks the user to confirm the typed telephone number before 
 * requesting the validation SMS. 
 *
 */
final class PhoneNumberClickListener implements View.OnClickListener {
	
	final CreatingAccountActivity activity;
	
	PhoneNumberClickListener(CreatingAccountActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {	
		String telephone = activity.telephoneInput.getText().toString();
		if (telephone.length() <= 5) {
			Toast.makeText(activity, 
					activity.getText(R.string.enter_telephone_number), 
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		String telephoneNumber = "";
        int i = 0;        
        // Odd lengths start with a group of three and put the rest in pairs, e.g. 612345678
        // becomes 612 34 56 78; even lengths are split wholly into pairs.
        if (telephone.length() % 2 != 0) {          	
        	telephoneNumber = telephone.substring(0, 3);
        	telephone = telephone.substring(3);	
        }        
        // Stopping before length-1 keeps i+2 within the string.
        while (i < telephone.length()-1) {
        	telephoneNumber += " " + telephone.substring(i, i+2);
        	i += 2;
        }       
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);        
		builder.setTitle(activity.getText(R.string.app_name));	
		builder.setMessage(activity.getText(
				R.string.confirm_telephone_number) + " +" + 
				activity.countryCode + " " + telephoneNumber);
		// A null listener on the negative button just closes the dialog.
		builder.setPositiveButton(activity.getText(R.string.yes_it_is_ok), new ConfirmPhoneListener(this))
				.setNegativeButton(activity.getText(R.string.no_change), null);
		AlertDialog dialog = builder.create();		
		dialog.show();	
	}
}
