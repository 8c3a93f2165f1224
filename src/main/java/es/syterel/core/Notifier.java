/*
 * Shows one app notification whose text comes from a string resource, and cancels the app's
 * notifications on request. Tapping the notification opens MainActivity with the
 * "fromNotification" extra set.
 */
package es.syterel.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import es.syterel.R;
import es.syterel.activities.MainActivity;

/**
 * Shows and cancels the notifications of the app.
 */

public final  class Notifier {

    private static String serviceName=Context.NOTIFICATION_SERVICE;
	public static void showNotification(Context context,int id) 
	{
		NotificationManager mNM = (NotificationManager) context.getSystemService(serviceName);
	
		 	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		 	CharSequence title = context.getText(R.string.app_name);
		 	CharSequence text = context.getText(id);
		 	mBuilder.setSmallIcon(R.drawable.ic_launcher);
		 	mBuilder.setContentText(text);
		 	mBuilder.setContentTitle(title);
		 	mBuilder.setAutoCancel(true);
		 	// Pattern in milliseconds: no delay, vibrate 100, pause 200, vibrate 300.
		 	mBuilder.setVibrate(new long[] { 0, 100, 200, 300 });
			  
			    // Creates an explicit intent for an Activity in your app
			    Intent resultIntent = new Intent(context, MainActivity.class);
			  	resultIntent.putExtra("fromNotification", true);
			    
			    // With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent is
			    // reused and its extras are replaced.
			    PendingIntent resultPendingIntent =
			    	    PendingIntent.getActivity(
			    	    context,
			    	    0,
			    	    resultIntent,
			    	    PendingIntent.FLAG_UPDATE_CURRENT
			    	);
			    // Every notification is posted with id 0, so a new one replaces the one already
			    // shown.
			    mBuilder.setContentIntent(resultPendingIntent);
			  
			   
	     
		// Send the notification.
		mNM.notify(0, mBuilder.build());
	}

	
	public static void cancelNotifications(Context context)
	{
		NotificationManager mNM =(NotificationManager) context.getSystemService(serviceName);
		
		// Removes every notification this app has posted, not just the one with id 0.
		mNM.cancelAll();
	}
}
