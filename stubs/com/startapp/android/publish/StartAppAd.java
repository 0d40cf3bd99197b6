package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** Stand-in for the StartApp ad SDK: it shows no splash and no ad. */
public class StartAppAd {

	public StartAppAd(Context context, String appId) {
	}

	/**
	 * Shows nothing, unlike the real SDK.
	 */
	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	public void onBackPressed() {
	}
}
