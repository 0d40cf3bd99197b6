/*
 * Base activity that opens the private "lock_prefs" preferences in onCreate and offers helpers
 * that create StartApp and AdMob banner ads. Subclasses may read prefs only after calling
 * super.onCreate.
 */
package com.talvelor.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;

public class AdSupportedActivity extends Activity {

	protected SharedPreferences prefs;
	protected StartAppAd startAppAd;

	protected void initStartApp(String appId) {
		startAppAd = new StartAppAd(this, appId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("lock_prefs", MODE_PRIVATE);
	}

	/**
	 * Adds the banner to the given layout before loading a request, and returns it to the caller.
	 */
	protected AdView initAdMob(LinearLayout layout, String adUnitId) {
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(adUnitId);
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
		return adView;
	}
}
