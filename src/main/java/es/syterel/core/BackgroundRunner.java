/*
 * Runs a task on a new, already started LooperThread and returns that thread.
 */
package es.syterel.core;

public final class BackgroundRunner {


	public static Thread startThread(Runnable task) {
		Thread thread = new LooperThread(task);
		thread.start();
		return thread;
	}
}
