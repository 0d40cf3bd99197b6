package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the ad SDK's banner view: an empty view that never loads or shows an ad. */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Loads nothing, unlike the real AdView.
	 */
	public void loadAd(AdRequest request) {
	}

	public void resume() {
	}

	public void pause() {
	}
}
