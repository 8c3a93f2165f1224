package es.syterel.activities;

final class AdapterRefresher implements Runnable {
	final MainInitializer initializer;
	
	AdapterRefresher(MainInitializer svtyInitializer) {
		this.initializer = svtyInitializer;
	}
	
	@Override
	public final void run()
	{
		initializer.activity.drawerList.setAdapter(initializer.activity.drawerAdapter);	
	}
}
