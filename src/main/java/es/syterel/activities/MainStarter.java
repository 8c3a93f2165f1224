/*
 * Runs WelcomeActivity's registration step off the UI thread. It closes any open error dialog,
 * then calls ServerClient.register with the welcome activity.
 */
package es.syterel.activities;

import es.syterel.core.ServerClient;

final class MainStarter implements Runnable {
	final WelcomeActivity activity;
	
	MainStarter(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
	
       this.activity.log.debug("startmain()");
       this.activity.dismissErrorDialog();
       ServerClient.register(activity);
	}
}
