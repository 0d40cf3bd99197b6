package com.talvelor.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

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
}
