package es.syterel.activities;

import android.view.View;

import es.syterel.R;

/** 
 * Reset the verification process showing the input to insert the phone number. 
 *
 */
final class ResetClickListener implements View.OnClickListener {
	
	final CreatingAccountActivity activity;
	
	ResetClickListener(CreatingAccountActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// The SMS code views are hidden before the phone input is shown.
		activity.hidePinViews(); //Hide SMS code input
		activity.showPhoneInput();
		// The status text returns to the phone prompt to match the input now visible.
		activity.statusText.setText(activity.getText(R.string.enter_telephone_number));
	}
}
