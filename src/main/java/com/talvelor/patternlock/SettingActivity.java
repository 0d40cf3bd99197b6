/*
 * Settings screen for the lock. The lock, sound and 12-hour-clock switches are stored as booleans
 * in prefs and mirrored by icons. Each time the screen is created, init starts or stops
 * ScreenLockService to match the saved "isActivate" flag. Enabling the lock or changing the
 * pattern goes through SetPatternActivity for a result. Request code 0 also turns the lock on,
 * while request code 1 only replaces the stored pattern. A splash ad and a banner are tied into
 * the activity lifecycle.
 */
package com.talvelor.patternlock;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.talvelor.common.AdSupportedActivity;
import com.startapp.android.publish.StartAppAd;
import com.garrarex.galaxylockscreenpattern.R;

public class SettingActivity extends AdSupportedActivity {

	private TextView tvActivate;
	private TextView tvPattern;
	private TextView tvSound;
	private TextView tvFormat;
	private TextView tvAppName;
	private TextView tvMoreApps;
	private ImageView ivActivate;
	private ImageView ivSound;
	private ImageView ivFormat;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initStartApp(getString(R.string.startAppId));
		
		super.onCreate(savedInstanceState);
		StartAppAd.showSplash(this, savedInstanceState);
		setContentView(R.layout.setting_layout);

		init();
	}

	private void init() {
		final Typeface tf = Typeface.createFromAsset(getAssets(),
				"LockClock.ttf");
		tvAppName = findViewById(R.id.appName);
		tvAppName.setTypeface(tf);
		tvActivate = findViewById(R.id.tvActivate);
		tvActivate.setTypeface(tf);
		tvPattern = findViewById(R.id.tvPattern);
		tvPattern.setTypeface(tf);
		tvSound = findViewById(R.id.tvSound);
		tvSound.setTypeface(tf);
		tvFormat = findViewById(R.id.tvFormat);
		tvFormat.setTypeface(tf);

		tvMoreApps = findViewById(R.id.tvMore);
		tvMoreApps.setTypeface(tf);

		ivActivate = findViewById(R.id.ivActivate);
		// Brings the service in line with the stored flag. Opening settings restarts it if the
		// lock is enabled and stops it otherwise.
		if (prefs.getBoolean("isActivate", false)) {
			ivActivate
					.setImageResource(com.garrarex.lockscreencommon.R.drawable.on);
			startService(new Intent(this, ScreenLockService.class));
		} else {
			ivActivate
					.setImageResource(com.garrarex.lockscreencommon.R.drawable.off);
			stopService(new Intent(this, ScreenLockService.class));
		}

		ivSound = findViewById(R.id.ivSound);
		if (prefs.getBoolean("isSound", false))
			ivSound.setImageResource(com.garrarex.lockscreencommon.R.drawable.on);
		else
			ivSound.setImageResource(com.garrarex.lockscreencommon.R.drawable.off);

		ivFormat = findViewById(R.id.ivFormat);
		if (prefs.getBoolean("is_12", false))
			ivFormat.setImageResource(com.garrarex.lockscreencommon.R.drawable.h_12);
		else
			ivFormat.setImageResource(com.garrarex.lockscreencommon.R.drawable.h_24);

		final LinearLayout adLayout = findViewById(R.id.adLayout);
		// Kept in a field so onResume and onPause can resume and pause the banner.
		adView = initAdMob(adLayout, getString(R.string.adMobId));
	}

	public void onActivate(View v) {
		// Turning off happens at once, but turning on first requires choosing a pattern. The flag
		// is only set in onActivityResult, so backing out of SetPatternActivity leaves the lock
		// disabled.
		if (prefs.getBoolean("isActivate", false)) {
			ivActivate.setImageResource(com.garrarex.lockscreencommon.R.drawable.off);
			// commit writes synchronously, so the flag is stored before the service is stopped.
			prefs.edit().putBoolean("isActivate", false).commit();
			stopService(new Intent(this, ScreenLockService.class));
			Toast.makeText(getBaseContext(), "Lock screen disabled",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent i = new Intent(this, SetPatternActivity.class);
			startActivityForResult(i, 0);
		}
	}

	public void onSetPattern(View v) {
		Intent i = new Intent(this, SetPatternActivity.class);
		startActivityForResult(i, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled SetPatternActivity, for example after a back press, returns without
		// RESULT_OK and changes nothing.
		if (resultCode == RESULT_OK) {
			String password = data.getStringExtra("pass");
			if (requestCode == 0) {
				// The pattern is saved before the flag is set and the service starts, so any lock
				// screen created afterwards reads the new pattern.
				prefs.edit().putString("password", password).commit();
				ivActivate.setImageResource(com.garrarex.lockscreencommon.R.drawable.on);
				prefs.edit().putBoolean("isActivate", true).commit();
				startService(new Intent(this, ScreenLockService.class));
				Toast.makeText(getBaseContext(), "Lock screen enabled",
						Toast.LENGTH_SHORT).show();
			} else if (requestCode == 1)
				prefs.edit().putString("password", password).commit();
		}
	}

	public void onSound(View v) {
		// Each toggle reads the stored value, writes its opposite and sets the matching icon. A
		// missing key counts as false, so the first tap turns the setting on.
		if (prefs.getBoolean("isSound", false)) {
			ivSound.setImageResource(com.garrarex.lockscreencommon.R.drawable.off);
			prefs.edit().putBoolean("isSound", false).commit();
		} else {
			ivSound.setImageResource(com.garrarex.lockscreencommon.R.drawable.on);
			prefs.edit().putBoolean("isSound", true).commit();
		}
	}

	public void onTimeFormat(View v) {
		// Example: with "is_12" absent or false, a tap stores true and shows the 12-hour icon. The
		// next tap restores false and the 24-hour icon.
		if (prefs.getBoolean("is_12", false)) {
			ivFormat.setImageResource(com.garrarex.lockscreencommon.R.drawable.h_24);
			prefs.edit().putBoolean("is_12", false).commit();
		} else {
			ivFormat.setImageResource(com.garrarex.lockscreencommon.R.drawable.h_12);
			prefs.edit().putBoolean("is_12", true).commit();
		}
	}
	
	public void onMoreAppsClick(View v) {
		// Opens the URI held in developerString with whichever app handles ACTION_VIEW for it.
		final Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri
				.parse(getString(com.garrarex.lockscreencommon.R.string.developerString)));
		startActivity(i);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// adView is assigned by init during onCreate, which runs before onResume, so it is already
		// set here.
		adView.resume();	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		adView.pause();
	}
	
	@Override
	public void onBackPressed() {
		// The StartApp ad handles the back press first, and then the activity closes as usual.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

}
