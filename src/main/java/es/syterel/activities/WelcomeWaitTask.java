/*
 * Blocks the calling thread for up to two seconds; an interrupt ends the wait early and is only
 * printed.
 */
package es.syterel.activities;

/** 
 * Waits two seconds on the current thread. 
 *
 */
final class WelcomeWaitTask implements Runnable {
	
	final WelcomeActivity activity;
	
	WelcomeWaitTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			// wait needs the monitor of the object it is called on, or it throws
			// IllegalMonitorStateException.
			synchronized(Thread.currentThread()){
				Thread.currentThread().wait(2000);			
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}	
	}
}
