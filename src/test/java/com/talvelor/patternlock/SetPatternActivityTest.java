package com.talvelor.patternlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.garrarex.galaxylockscreenpattern.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetPatternActivityTest {

	/** Draws the cells with real touch events: down on the first, moves over the rest, up. */
	static void draw(View view, String cells) {
		float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
		for (int i = 0; i <= cells.length(); i++) {
			int cell = cells.charAt(Math.min(i, cells.length() - 1)) - '0';
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == cells.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (cell % 3 + .5f) * size,
					(cell / 3 + .5f) * size, 0));
		}
	}

	static void enter(Activity activity, String first, String second) {
		draw(activity.findViewById(R.id.patternView), first);
		activity.findViewById(R.id.btnTwo).performClick();
		draw(activity.findViewById(R.id.patternView), second);
	}

	@Test
	public void confirmsOnlyTheSamePatternDrawnTwice() {
		Activity activity = Robolectric.buildActivity(SetPatternActivity.class).setup().get();
		Button one = activity.findViewById(R.id.btnOne), two = activity.findViewById(R.id.btnTwo);
		draw(activity.findViewById(R.id.patternView), "01");
		assertFalse(two.isEnabled());
		draw(activity.findViewById(R.id.patternView), "0124");
		assertEquals("RETRY", one.getText().toString());
		one.performClick();
		assertEquals("CANCEL", one.getText().toString());
		assertFalse(two.isEnabled());

		enter(activity, "3456", "0124");
		assertFalse(two.isEnabled());
		draw(activity.findViewById(R.id.patternView), "3456");
		assertEquals("CONFIRM", two.getText().toString());
		two.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("3456", shadowOf(activity).getResultIntent().getStringExtra("pass"));
	}

	@Test
	public void cancelFinishesWithoutResult() {
		Activity activity = Robolectric.buildActivity(SetPatternActivity.class).setup().get();
		activity.findViewById(R.id.btnOne).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
