package es.syterel.activities;

final class ProgressHider implements Runnable {
	final MainInitializer initializer;
	
	ProgressHider(MainInitializer svtyInitializer) {
		this.initializer = svtyInitializer;
	}
	
	@Override
	public final void run()
	{
		initializer.activity.setProgressBarIndeterminateVisibility(false);
	}
}
