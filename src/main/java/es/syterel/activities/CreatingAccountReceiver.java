/*
 * Handles account-creation broadcasts for CreatingAccountActivity. ACCOUNT.CREATED moves on to the
 * main window, and ERROR.CREATING.ACCOUNT calls startProgress. SMS.RECEIVED copies the smsCode
 * extra into the PIN field and clicks the validate button as if the user had. Action names match
 * case-insensitively, and any other action is ignored.
 */
package es.syterel.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CreatingAccountReceiver extends BroadcastReceiver
{
	final CreatingAccountActivity activity;
	
	CreatingAccountReceiver(final CreatingAccountActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(final Context context,final Intent intent)
	{
		String action = intent.getAction();
		
		this.activity.log.debug("serverStatusBroadcastReceiver action:"+action);
			
	     if(action.equalsIgnoreCase("ACCOUNT.CREATED")) {
	    	 this.activity.goToMainWindow();
	     } else if(action.equalsIgnoreCase("ERROR.CREATING.ACCOUNT")) {
	    	 this.activity.startProgress();
	     } else if(action.equalsIgnoreCase("SMS.RECEIVED")) {
	    	 // Exceptions from filling the field or clicking are printed and not rethrown.
	    	 try{
				 final String result = intent.getStringExtra("smsCode");
				 this.activity.pinInput.setText(result);
				 this.activity.validateButton.performClick();	
			} catch(Exception ex) {
				ex.printStackTrace();
			}
	     }
	}
}
