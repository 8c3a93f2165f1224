package es.syterel.services;

import es.syterel.core.ServerClient;

/**
 * Runnable that is executed every minute by the service's scheduler.
 */
final class PeriodicSyncRunnable implements Runnable {
    
    final SyteRelService service;
    
    PeriodicSyncRunnable(SyteRelService service) {
        
        this.service = service;
    }
    
    /**
     * Runs on the single scheduler thread; if this throws, scheduleAtFixedRate runs it no more.
     */
    @Override
    public final void run() {
        ServerClient.sendHeartbeats(this.service.getApplicationContext());
    }
}
