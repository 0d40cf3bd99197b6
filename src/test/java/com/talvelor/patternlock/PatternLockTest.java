/*
 * Robolectric tests for pattern entry, the settings screen, the screen-state service, the boot
 * receiver and the lock screen. Helpers build activities, inject synthetic touches at cell
 * centres, fake content-provider cursors, and deliver broadcasts by idling the main looper. Tests
 * seed or check keys in the same "lock_prefs" preferences the app uses, in place of driving every
 * screen.
 */
package com.talvelor.patternlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.provider.CallLog;
import android.view.*;
import android.widget.*;

import com.garrarex.galaxylockscreenpattern.R;
import com.garrarex.lockscreencommon.R.drawable;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("lock_prefs", 0);

	private static Activity start(Class<? extends Activity> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its views are
		// laid out and have a size for draw to use.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Sends ACTION_DOWN on the first cell, ACTION_MOVE on each later one, then ACTION_UP on the
	 * last cell again, each at a cell centre; for "01" that is DOWN at 0, MOVE at 1, UP at 1.
	 */
	private static void draw(Activity activity, String cells) {
		View view = activity.findViewById(R.id.patternView);
		float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
		for (int i = 0; i <= cells.length(); i++) {
			// Math.min clamps the one-past-the-end index to the last character, which supplies the
			// ACTION_UP position.
			int cell = cells.charAt(Math.min(i, cells.length() - 1)) - '0';
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == cells.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (cell % 3 + .5f) * size,
					(cell / 3 + .5f) * size, 0));
		}
	}

	private static int image(Activity activity, int id) {
		// Returns the resource id that the ImageView's drawable was built from, as recorded by its
		// Robolectric shadow.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private Intent send(String action) {
		// Idling the main looper delivers the broadcast; the result is the next activity started,
		// or null when none was.
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void patternEntryConfirmsOnlyTheSamePatternDrawnTwice() {
		Activity activity = start(SetPatternActivity.class, null);
		Button one = activity.findViewById(R.id.btnOne), two = activity.findViewById(R.id.btnTwo);
		draw(activity, "01");
		// A two-cell stroke is expected to leave btnTwo disabled.
		assertFalse(two.isEnabled());
		draw(activity, "0124");
		// btnOne here is expected to discard 0124, so btnTwo stays disabled until 3456 is drawn
		// and accepted as the first entry.
		one.performClick();
		assertFalse(two.isEnabled());
		draw(activity, "3456");
		two.performClick();
		draw(activity, "0124");
		// A second entry that differs from 3456 must keep btnTwo disabled; only a repeat of 3456
		// finishes with RESULT_OK and that pattern in the pass extra.
		assertFalse(two.isEnabled());
		draw(activity, "3456");
		two.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("3456", shadowOf(activity).getResultIntent().getStringExtra("pass"));

		activity = start(SetPatternActivity.class, null);
		// With nothing drawn, btnOne is expected to cancel and finish.
		click(activity, R.id.btnOne);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void settingsToggleSoundAndClockFormatAndOpenMoreApps() {
		Activity activity = start(SettingActivity.class, null);
		assertTrue(((LinearLayout) activity.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
		click(activity, R.id.ivSound);
		assertTrue(prefs.getBoolean("isSound", false));
		assertEquals(drawable.on, image(activity, R.id.ivSound));
		click(activity, R.id.ivFormat);
		assertTrue(prefs.getBoolean("is_12", false));
		assertEquals(drawable.h_12, image(activity, R.id.ivFormat));
		click(activity, R.id.tvMore);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(activity.getString(R.string.developerString), view.getDataString());
	}

	@Test
	public void settingsTurnLockOnChangePatternAndTurnOff() {
		Activity activity = start(SettingActivity.class, null);
		// Opening settings is expected to stop the lock service.
		assertNotNull(shadowOf(app).getNextStoppedService());
		click(activity, R.id.ivActivate);
		IntentForResult entry = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0, entry.requestCode);
		// A cancelled pattern entry must leave isActivate unset, not false.
		shadowOf(activity).receiveResult(entry.intent, Activity.RESULT_CANCELED, null);
		assertFalse(prefs.contains("isActivate"));

		// The entry intent is replayed into a real SetPatternActivity, and its result is fed back
		// to settings as the result for request code 0.
		Activity pattern = start(SetPatternActivity.class, entry.intent);
		draw(pattern, "0124");
		click(pattern, R.id.btnTwo);
		draw(pattern, "0124");
		click(pattern, R.id.btnTwo);
		shadowOf(activity).receiveResult(entry.intent, shadowOf(pattern).getResultCode(),
				shadowOf(pattern).getResultIntent());
		assertEquals("0124", prefs.getString("password", null));
		assertTrue(prefs.getBoolean("isActivate", false));
		assertEquals(drawable.on, image(activity, R.id.ivActivate));
		assertNotNull(shadowOf(app).getNextStartedService());

		click(activity, R.id.tvPattern);
		entry = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, entry.requestCode);
		// Request code 1 marks a pattern change, which replaces the password and keeps the lock
		// on.
		shadowOf(activity).receiveResult(entry.intent, Activity.RESULT_OK, new Intent().putExtra("pass", "8642"));
		assertEquals("8642", prefs.getString("password", null));
		assertTrue(prefs.getBoolean("isActivate", false));

		// A second tap on ivActivate turns the lock off and stops the service.
		click(activity, R.id.ivActivate);
		assertFalse(prefs.getBoolean("isActivate", true));
		assertEquals(drawable.off, image(activity, R.id.ivActivate));
		assertNotNull(shadowOf(app).getNextStoppedService());
	}

	@Test
	public void screenEventsStartLockOnlyWhileServiceRuns() {
		ServiceController<ScreenLockService> service = Robolectric.buildService(ScreenLockService.class)
				.create().startCommand(0, 1);
		Intent lock = send(Intent.ACTION_SCREEN_OFF);
		assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, lock.getFlags());
		// Screen-on is also expected to start an activity.
		assertNotNull(send(Intent.ACTION_SCREEN_ON));
		service.destroy();
		// After destroy the receiver is unregistered, so screen-off starts nothing.
		assertNull(send(Intent.ACTION_SCREEN_OFF));
	}

	@Test
	public void bootStartsServiceOnlyWhenLockIsOn() {
		send(Intent.ACTION_BOOT_COMPLETED);
		// Without isActivate, boot starts no service.
		assertNull(shadowOf(app).getNextStartedService());
		prefs.edit().putBoolean("isActivate", true).commit();
		send(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(ScreenLockService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	private Activity lock() {
		// Calls the receiver directly instead of running the service, then launches
		// LockScreenActivity from the intent the receiver produced.
		new ScreenStateReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
		return start(LockScreenActivity.class, shadowOf(app).getNextStartedActivity());
	}

	private static BaseCursor rows(final int count) {
		// A fake cursor that reports a fixed row count; close does nothing, so the code under test
		// can close it.
		return new BaseCursor() {
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public void close() {
			}
		};
	}

	private int battery(LinearLayout layout, int plugged) {
		// No scale extra is sent, so the default scale of 100 makes level 10 read as 10%.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("10%", ((TextView) layout.getChildAt(1)).getText().toString());
		// getCurrent() resolves a level-list drawable to the image chosen for the current level.
		return shadowOf(((ImageView) layout.getChildAt(0)).getDrawable().getCurrent()).getCreatedFromResId();
	}

	private static String time(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_time)).getText().toString();
	}

	@Test
	public void lockScreenShowsClockBatteryMissedEventsAndBanner() {
		// Two missed-call rows are set for the call log and no SMS cursor is set, so only the
		// phone icon is expected.
		shadowOf(app.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, rows(2));
		Activity activity = lock();
		// The default 24-hour format "HH:mm" always gives two-digit hours.
		assertTrue(time(activity).matches("\\d\\d:\\d\\d"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ivPhone).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ivMesg).getVisibility());
		assertTrue(((LinearLayout) activity.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
		LinearLayout layout = activity.findViewById(R.id.batLayout);
		// Unplugged at 10% should pick bat_low from the level list; plugged in on AC should show
		// crg.
		assertEquals(R.drawable.bat_low, battery(layout, 0));
		assertEquals(R.drawable.crg, battery(layout, BatteryManager.BATTERY_PLUGGED_AC));

		prefs.edit().putBoolean("is_12", true).commit();
		shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://sms/inbox"), rows(1));
		activity = lock();
		// With is_12 set, the 12-hour form "h:mm a" allows a one-digit hour.
		assertTrue(time(activity).matches("\\d\\d?:\\d\\d [AP]M"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ivMesg).getVisibility());
	}

	@Test
	public void lockScreenUnlocksOnlyWithTheSavedPattern() {
		prefs.edit().putString("password", "0124").commit();
		Activity activity = lock();
		// Back is sent as a down and up pair; the assertion after the wrong stroke confirms the
		// lock is still open.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		draw(activity, "0125");
		assertFalse(activity.isFinishing());
		// The stroke passes through 0124 before reaching 7, so the saved pattern is complete
		// mid-stroke and the activity is expected to finish.
		draw(activity, "01247");
		assertTrue(activity.isFinishing());
	}
}
