package es.syterel.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.syterel.services.SyteRelService;

/**
 * Receiver that starts the sync service when the device is booted.
 */
public class BootReceiver extends BroadcastReceiver {
    
    /**
     * Starting the service runs its onCreate, which sets up the heartbeat scheduler and contacts
     * observer.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, SyteRelService.class));
    }
	
}
