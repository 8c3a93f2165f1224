package es.syterel.activities;

import android.content.IntentFilter;

final class ReceiverRegistrar implements Runnable {
	final MainActivity activity;
	
	ReceiverRegistrar(MainActivity svtyActivity) {
		this.activity = svtyActivity;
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
