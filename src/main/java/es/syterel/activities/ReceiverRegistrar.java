/*
 * Registers MainActivity's statusReceiver on each start, and onStop undoes it. The same receiver
 * is registered with two filters, so it gets both FRIENDS.RECEIVED and SET.FRIEND.LOCATION.
 */
package es.syterel.activities;

import android.content.IntentFilter;

final class ReceiverRegistrar implements Runnable {
	final MainActivity activity;
	
	ReceiverRegistrar(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		activity.registerReceiver(activity.statusReceiver, 
				   new IntentFilter("FRIENDS.RECEIVED"));
		activity.registerReceiver(activity.statusReceiver, 
				   new IntentFilter("SET.FRIEND.LOCATION"));
	}
}
