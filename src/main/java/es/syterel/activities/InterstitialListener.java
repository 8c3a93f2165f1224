/*
 * Reacts to an interstitial ad's events for MainActivity; of the five callbacks only dismissal
 * does anything.
 */
package es.syterel.activities;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener;

final class InterstitialListener implements InterstitialAdListener {

	final MainActivity activity;
	
	InterstitialListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onInterstitialClicked(MoPubInterstitial interstitial) {	
	}

	@Override
	public final void onInterstitialDismissed(MoPubInterstitial interstitial) {
		// Closing the ad sends the task to the background and finishes the activity, so the app
		// leaves the screen instead of returning to it.
		activity.moveTaskToBack(true);
		activity.finish();
	}

	@Override
	public final void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
	}

	@Override
	public final void onInterstitialLoaded(MoPubInterstitial interstitial) {
	}

	@Override
	public final void onInterstitialShown(MoPubInterstitial interstitial) {
	}
}
