/*
 * Attaches the drawer adapter, which MainInitializer builds off the UI thread, to the drawer list
 * on the UI thread.
 */
package es.syterel.activities;

final class AdapterRefresher implements Runnable {
	final MainInitializer initializer;
	
	AdapterRefresher(MainInitializer initializer) {
		this.initializer = initializer;
	}
	
	@Override
	public final void run()
	{
		initializer.activity.drawerList.setAdapter(initializer.activity.drawerAdapter);	
	}
}
