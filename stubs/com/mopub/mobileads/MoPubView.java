// Stand-in for the MoPub banner view: a plain empty view, no ads.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

public class MoPubView extends View {

	public MoPubView(Context context) {
		super(context);
	}

	/** An empty banner takes no height. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd() {
	}

	public void destroy() {
	}
}
