/*
 * Handles the positive button of the exit dialog. If an interstitial ad has loaded, it shows the
 * ad. Otherwise it sends the task to the background and finishes the activity.
 */
package es.syterel.activities;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	ExitClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if(activity.interstitialAd.isReady()) {
			activity.interstitialAd.show();
		} else {
			activity.moveTaskToBack(true);
			activity.finish();
		}
    }
}
