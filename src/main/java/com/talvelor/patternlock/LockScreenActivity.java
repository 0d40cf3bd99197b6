/*
 * Shows the lock screen on top of the shared ScreenLockActivity base. It wires a styled clock,
 * call and message log icons, a battery indicator, an ad banner and a live pattern view. Each
 * drawn pattern is checked against the "password" preference. A match closes the screen through
 * onBackPressed, and a mismatch is flagged so the user stays locked.
 */
package com.talvelor.patternlock;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvelor.common.ScreenLockActivity;
import com.pattern.PatternView;
import com.garrarex.galaxylockscreenpattern.R;

public class LockScreenActivity extends ScreenLockActivity {

	private PatternView patternView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layout = R.layout.activity_lock_screen;
		super.onCreate(savedInstanceState);

		// The empty default is used when no pattern has been saved, and it is passed to the
		// pattern view as is.
		String password = prefs.getString("password", "");

		initClock();

		final ImageView ivPhone = wrapperView
				.findViewById(R.id.ivPhone);
		final ImageView ivMesg = wrapperView
				.findViewById(R.id.ivMesg);

		initLogsWidget(ivPhone, ivMesg, Color.BLUE, 1, false);

		final LinearLayout batteryLayout = wrapperView
				.findViewById(com.garrarex.lockscreencommon.R.id.batLayout);

		initBatteryWidget(batteryLayout, R.xml.charge_level_icons,
				R.drawable.crg, 3, 15, Color.WHITE);

		patternView = wrapperView
				.findViewById(R.id.patternView);
		patternView.setPasswordMinLength(3);
		patternView.setPattern(password);
		patternView.setLive(true);
		patternView.setOnCompleteListener(new PatternView.OnCompleteListener() {

			@Override
			public void onComplete(String password) {
				// The drawn pattern is compared with the one given to setPattern above. On a
				// match, onBackPressed closes the activity to unlock.
				if (patternView.verifyPassword(password)) {
					onBackPressed();
				} else
					patternView.markError();
			}
		});

		final LinearLayout adLayout = wrapperView
				.findViewById(R.id.adLayout);

		initAdMob(adLayout, getString(R.string.adMobId));
	}
	
	private void initClock() {
		final TextView tvTime = wrapperView.findViewById(R.id.tv_time);
		final TextView tvDate = wrapperView.findViewById(R.id.tv_date);

		// One font loaded from assets styles both time and date, and the same Typeface is handed
		// on to initClockWidget.
		Typeface tf = Typeface.createFromAsset(getAssets(), "LockClock.ttf");
		tvTime.setTypeface(tf);
		tvDate.setTypeface(tf);
		initClockWidget(tvTime, tvDate, tf);
	}

}
