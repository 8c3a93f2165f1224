// Stand-in for the MoPub interstitial: no ads, so a load always fails and it is never ready.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private InterstitialAdListener listener;

	public MoPubInterstitial(Activity activity, String adUnitId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/** There is no ad to load: reports the failure. */
	public void load() {
		if (this.listener != null) {
			// Reported at once inside load(), where the library's interstitial reports after its
			// ad request ends.
			this.listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
		}
	}

	public boolean isReady() {
		return false;
	}

	/** Nothing is ever loaded, so nothing is shown. */
	public boolean show() {
		return false;
	}

	public void destroy() {
		this.listener = null;
	}
}
