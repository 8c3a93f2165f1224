package es.syterel.activities;

/** 
 * Update the progress bar used while waiting to the Confirmation SMS. If that SMS never arrives, 
 * the progress bar ends with the maximum after three minutes. 
 *
 */		
final class ProgressThread extends Thread {
	
	final CreatingAccountActivity activity;
	
	ProgressThread(CreatingAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			// Ticks every 200 ms up to 180000 ms; at 90000 with max 100 the bar shows 50. getMax()
			// above 11930 overflows the product.
			while (activity.progress < 180000) {
				sleep(200);
				activity.progress += 200;
				activity.progressBar.setProgress(activity.progressBar.getMax()*activity.progress/180000);
			}
		} catch (Exception e) {
		} finally {		
			// Runs when waiting ends or is interrupted.
			activity.runOnUiThread(new ProgressFinishTask(this));
		}	
	}
}
