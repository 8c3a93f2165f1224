package es.syterel.core;

import android.os.Looper;

final class LooperThread extends Thread {

	final Runnable task;
	LooperThread(Runnable task) {
		super();
		this.task = task;
	}

	/**
	 * Looper.prepare() lets the task create Handlers. loop() is never called, so the thread ends
	 * when the task returns.
	 */
	@Override
	public final void run() {
		// Set up this thread so it is associated with a Looper.
		Looper.prepare();

		// Run the task.
		task.run();
	}
}
