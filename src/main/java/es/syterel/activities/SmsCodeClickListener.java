package es.syterel.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import es.syterel.R;
import es.syterel.core.BackgroundRunner;

/** 
 * Manage the click on the button to send the SMS code typed by the user. 
 * The code is sent to the server for verification. 
 *
 */
final class SmsCodeClickListener implements View.OnClickListener {
	
	final EditText codeInput;
	final CreatingAccountActivity activity;
	
	SmsCodeClickListener(CreatingAccountActivity activity, EditText codeInput) {
		this.activity = activity;
		this.codeInput = codeInput;
	}

	public void onClick(View view) {	
		activity.hideKeyboard();
		final String code = codeInput.getText().toString();
		// Exactly five characters are required; any other length, including empty, only repeats
		// the SMS prompt and sends nothing.
		if (code.length() == 5) {
			activity.showMessageDialog(-3);
			//Sends the code to the server.
			BackgroundRunner.startThread(new SmsVerifyTask(this, code));
		} else {
			Toast.makeText(activity, 
					activity.getText(R.string.enter_sms), 
					Toast.LENGTH_SHORT).show();
		}
	}
}
