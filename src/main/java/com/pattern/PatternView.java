/*
 * Turns touches on a square 3x3 dot grid into a digit string and reports it to one listener.
 * onTouchEvent appends each newly reached cell to a shared buffer. onDraw renders that buffer as
 * connecting lines, clearPassword empties it, and markError turns the lines red until the next
 * clear. In live mode, a stroke that matches the stored pattern is reported while it is still
 * being drawn. Otherwise the finished stroke is reported on lift if it meets the minimum length.
 */
package com.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3x3 grid of dots, numbered 0 to 8 row by row; a drawn pattern is the string of its cell
 * digits in drawing order.
 */
public class PatternView extends View {

	/**
	 * Receives the drawn digit string, either when a live stroke matches or when a long enough
	 * stroke ends.
	 */
	public interface OnCompleteListener {
		void onComplete(String password);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Cell digits in drawing order; it is shared by onTouchEvent, onDraw and clearPassword.
	 */
	private final StringBuilder drawn = new StringBuilder();
	private OnCompleteListener listener;
	private String pattern;
	private int minLength;
	private boolean live;
	private boolean error;

	public PatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(12);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	public void setPasswordMinLength(int minLength) {
		this.minLength = minLength;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public boolean verifyPassword(String password) {
		// A null or empty stored pattern never matches, so nothing verifies until setPattern gets
		// a non-empty string.
		return pattern != null && pattern.length() > 0 && pattern.equals(password);
	}

	public void markError() {
		error = true;
		invalidate();
	}

	public void clearPassword() {
		drawn.setLength(0);
		error = false;
		invalidate();
	}

	private float cellSize() {
		// The grid uses the shorter side and starts at the top-left corner, so a 300x500 view
		// gives 100-pixel cells.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float x(int cell) {
		return (cell % 3 + 0.5f) * cellSize();
	}

	private float y(int cell) {
		return (cell / 3 + 0.5f) * cellSize();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			clearPassword();
		float size = cellSize();
		// The float-to-int cast truncates, so a touch at (250, 140) with 100-pixel cells maps to
		// column 2, row 1, cell 5.
		int col = (int) (event.getX() / size), row = (int) (event.getY() / size);
		int cell = row * 3 + col;
		char digit = (char) ('0' + cell);
		// A cell is taken once, when the touch comes within a third of a cell of its centre.
		if (col < 3 && row < 3 && Math.hypot(event.getX() - x(cell), event.getY() - y(cell)) < size / 3
				&& drawn.indexOf(String.valueOf(digit)) < 0) {
			// The indexOf check keeps each digit once, so passing back over a cell adds nothing.
			drawn.append(digit);
			invalidate();
			// A live match is reported at once, and the ACTION_UP branch below excludes the same
			// match so it is not reported twice.
			if (live && verifyPassword(drawn.toString()))
				listener.onComplete(drawn.toString());
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			String password = drawn.toString();
			// Too-short strokes are discarded without a report; any other stroke that is not a
			// live match goes to the listener to judge.
			if (password.length() < minLength)
				clearPassword();
			else if (!(live && verifyPassword(password)))
				listener.onComplete(password);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(error ? Color.RED : Color.GREEN);
		for (int i = 1; i < drawn.length(); i++) {
			int from = drawn.charAt(i - 1) - '0', to = drawn.charAt(i) - '0';
			canvas.drawLine(x(from), y(from), x(to), y(to), paint);
		}
		// The lines are drawn first so the white dots sit on top of them.
		paint.setColor(Color.WHITE);
		for (int cell = 0; cell < 9; cell++)
			canvas.drawCircle(x(cell), y(cell), cellSize() / 10, paint);
	}
}
