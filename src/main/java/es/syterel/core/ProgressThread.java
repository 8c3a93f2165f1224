package es.syterel.core;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Sends progress values 0 to max-1 to the handler about every 100 ms. setHandler must be called
 * before start(). A max of zero or less sends nothing.
 */
public final class ProgressThread extends Thread {
  // maximum counts
  int max = 0;
  // current counts
  int progress = 0;

 // handler of the main UI thread
 Handler handler;

 // constructor
 public ProgressThread(int maxValue) {
   max = maxValue;
 }

 // run method of thread
  @Override
  public final void run() {
    // run the task until working
    while (progress < max) {
		
       // emulate executing task
		try {
			sleep(100);
		} catch (InterruptedException e) {
			// An interrupt is only logged and the loop goes on, so interrupting does not end the
			// thread early.
			Log.e("ERROR", "Thread Interrupted");
		}
	
      // send message about current progress
      Message msg = handler.obtainMessage();
      msg.arg1 = progress;
      handler.sendMessage(msg);

      progress++;
    }
    // mark the thread as interrupted
    this.interrupt();
  }
  
  public final void setHandler(Handler handler) {
	  this.handler = handler;
  }
}
