/*
 * Full-screen activity shown over the keyguard, whose subclasses fill in widgets: a clock updated
 * each minute, a battery readout, and icons for missed calls and unread SMS. Each widget's
 * broadcast receiver goes through register, so onDestroy can unregister all of them together. The
 * layout field must be set before onCreate runs, because the view is inflated from it there.
 */
package com.talvelor.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.graphics.Typeface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScreenLockActivity extends AdSupportedActivity {

	protected int layout;
	protected View wrapperView;
	/**
	 * Receivers registered by the widget helpers, kept so onDestroy can unregister each one.
	 */
	private final List<BroadcastReceiver> receivers = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_FULLSCREEN);
		wrapperView = View.inflate(this, layout, null);
		setContentView(wrapperView);
	}

	private void register(BroadcastReceiver receiver, String action) {
		receivers.add(receiver);
		registerReceiver(receiver, new IntentFilter(action));
	}

	protected void initClockWidget(final TextView time, final TextView date, Typeface tf) {
		time.setTypeface(tf);
		date.setTypeface(tf);
		BroadcastReceiver tick = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Date now = new Date();
				// The is_12 preference is read on every tick, so a changed clock format shows by
				// the next minute.
				time.setText(new SimpleDateFormat(prefs.getBoolean("is_12", false) ? "h:mm a"
						: "HH:mm").format(now));
				date.setText(new SimpleDateFormat("EEEE, MMMM d").format(now));
			}
		};
		// TIME_TICK arrives only at minute changes, so this direct call with a null intent fills
		// the text at once; the receiver never reads its intent.
		tick.onReceive(this, null);
		register(tick, Intent.ACTION_TIME_TICK);
	}

	protected void initBatteryWidget(LinearLayout layout, int levelIconsXml,
			final int chargingIcon, int padding, int textSize, int textColor) {
		final ImageView icon = new ImageView(this);
		final TextView text = new TextView(this);
		text.setPadding(padding, 0, 0, 0);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		text.setTextColor(textColor);
		layout.addView(icon);
		layout.addView(text);
		final Drawable levelIcons = getResources().getDrawable(levelIconsXml);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery state at once.
		register(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The level is scaled to a percentage with integer division: level 45 on scale 50
				// gives 90, and a missing scale counts as 100.
				int percent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
						/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				text.setText(percent + "%");
				if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0)
					icon.setImageResource(chargingIcon);
				else {
					// When not plugged in, setImageLevel(percent) selects the image from the
					// level-list drawable; when plugged in, the charging icon replaces it.
					icon.setImageDrawable(levelIcons);
					icon.setImageLevel(percent);
				}
			}
		}, Intent.ACTION_BATTERY_CHANGED);
	}

	protected void initLogsWidget(ImageView phone, ImageView mesg, int color, int minCount,
			boolean showEmpty) {
		phone.setColorFilter(color);
		mesg.setColorFilter(color);
		// Counts are taken once, when this method runs: new missed calls from the call log and
		// unread inbox SMS.
		int calls = count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? AND "
				+ CallLog.Calls.NEW + "=?", String.valueOf(CallLog.Calls.MISSED_TYPE), "1");
		int messages = count(Uri.parse("content://sms/inbox"), "read=?", "0");
		// An icon shows when its count reaches minCount or when showEmpty is set; with minCount 1,
		// no calls and showEmpty false, the phone icon is GONE.
		phone.setVisibility(calls >= minCount || showEmpty ? View.VISIBLE : View.GONE);
		mesg.setVisibility(messages >= minCount || showEmpty ? View.VISIBLE : View.GONE);
	}

	private int count(Uri uri, String selection, String... args) {
		Cursor cursor = getContentResolver().query(uri, null, selection, args, null);
		// A null cursor counts as zero rows.
		if (cursor == null)
			return 0;
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Override
	public void onBackPressed() {
		// Plays the key-click sound only when the isSound preference is on.
		if (prefs.getBoolean("isSound", false))
			((AudioManager) getSystemService(AUDIO_SERVICE))
					.playSoundEffect(AudioManager.FX_KEY_CLICK);
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the pattern dismisses the lock: the Back key is swallowed here.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		for (BroadcastReceiver receiver : receivers)
			unregisterReceiver(receiver);
		super.onDestroy();
	}
}
