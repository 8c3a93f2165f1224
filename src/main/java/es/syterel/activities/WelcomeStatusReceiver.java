/*
 * Acts on broadcasts for WelcomeActivity. On DEVICE.REGISTERED it reads the "activated" user data
 * of the first es.syterel account. If the account is activated, it waits for the splash thread to
 * end, starts SyteRelService and opens MainActivity. Otherwise it opens the account-creation
 * screen by action name and passes the googleCloudId extra along. On SERVER.ERROR it finishes the
 * welcome activity.
 */
package es.syterel.activities;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.syterel.services.SyteRelService;

final class WelcomeStatusReceiver extends BroadcastReceiver {
	final WelcomeActivity activity;
	
	WelcomeStatusReceiver(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void onReceive(Context context,Intent intent)
	{		
		String action = intent.getAction();
		
		this.activity.log.debug("serverStatusBroadcastReceiver action:"+action);
			
	     if(action.equalsIgnoreCase("DEVICE.REGISTERED")) {
	    	 final String googleCloudId = intent.getStringExtra("googleCloudId");
	    	 final Account [] accounts = 
	    			 this.activity.accountManager.getAccountsByType("es.syterel");
	    	 
	    	 Account account = null;
	    	 
	    	 if(accounts!=null && accounts.length > 0) {
	    		 account = accounts[0];
	    	 }
	    	 
	    	 String userdata = null;
	    			
	    	 if(account != null) {
	    		 userdata = 
	    				 this.activity.accountManager.getUserData(account, "activated");
	    	 }
	    	 
	    	 // The account counts as activated unless it is missing, has no activated value, or
	    	 // that value is "false" in any letter case; for example, "true" and "yes" both pass.
	    	 boolean activated = account != null && userdata != null
	    			 && !userdata.equalsIgnoreCase("false");
	    	
	    	 if(activated) {
	    		 // Polls once a second until the splash thread ends, blocking the thread that
	    		 // delivers this broadcast in the meantime; an interrupt only restarts the wait.
	    		 while(this.activity.splashThread.isAlive())
	    		 {
	    			 try {
	    				 Thread.sleep(1000);
	    			 } catch (InterruptedException ex) {}
	    		 }
	    		 
	    		 this.activity.log.debug("start goToMainWindow");
	    		 this.activity.startService(new Intent(
	    				 this.activity, SyteRelService.class));
	    		 this.activity.startActivity(new Intent
	    				 (this.activity, MainActivity.class));
	    	 } else {	    		
	    		 // Started by action string rather than by class, so the target is whichever
	    		 // activity declares that action.
	    		 final Intent intentToCreateAccount = new Intent
	    				 ("es.syterel.activities.CreatingAccountActivity");
	    		 
	    		 intentToCreateAccount.putExtra("googleCloudId", googleCloudId);	 
	    		 this.activity.startActivity(intentToCreateAccount);
	    	 }
	     } else if(action.equalsIgnoreCase("SERVER.ERROR")) {
	    	 this.activity.log.debug("serverStatusBroadcastReceiver action ERROOORRRRRR");
	    	 this.activity.finish();
	     }
	}
}
