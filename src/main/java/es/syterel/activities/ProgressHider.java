/*
 * Posted last by MainInitializer, it turns off the title-bar spinner that MainActivity.onCreate
 * turned on.
 */
package es.syterel.activities;

final class ProgressHider implements Runnable {
	final MainInitializer initializer;
	
	ProgressHider(MainInitializer initializer) {
		this.initializer = initializer;
	}
	
	@Override
	public final void run()
	{
		initializer.activity.setProgressBarIndeterminateVisibility(false);
	}
}
