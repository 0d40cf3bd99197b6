/*
 * Runs a two-step flow to choose a new unlock pattern: draw, press CONTINUE, draw again, press
 * CONFIRM. On confirm, the pattern returns in the "pass" extra with RESULT_OK. The button labels
 * carry the step: onClick branches on their text, which initPattern and onComplete rewrite.
 * isRecording and isVerify tell onComplete whether a drawing is the first one or the confirmation.
 */
package com.talvelor.patternlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pattern.PatternView;
import com.garrarex.galaxylockscreenpattern.R;

public class SetPatternActivity extends Activity implements View.OnClickListener,
		PatternView.OnCompleteListener {

	private TextView tvComment;
	private Button btnOne;
	private Button btnTwo;
	/**
	 * Set once CONTINUE loads the recorded pattern. From then on, only a drawing that verifies
	 * against it enables CONFIRM.
	 */
	private boolean isVerify;
	private boolean isRecording = true;
	private PatternView patternView;
	/**
	 * Static, so it is shared by every instance of this activity in the process. It holds the
	 * latest accepted pattern, which CONTINUE and CONFIRM read.
	 */
	private static String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pattern);

		btnOne = findViewById(R.id.btnOne);
		btnOne.setOnClickListener(this);
		btnTwo = findViewById(R.id.btnTwo);
		btnTwo.setOnClickListener(this);

		tvComment = findViewById(R.id.tvComment);

		patternView = findViewById(R.id.patternView);
		patternView.setOnCompleteListener(this);
		patternView.setPasswordMinLength(3);

		initPattern(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOne:
			// Case is ignored because initPattern and onComplete set the labels in upper case,
			// such as CANCEL and RETRY.
			if (btnOne.getText().toString().equalsIgnoreCase("cancel"))
				finish();
			else if (btnOne.getText().toString().equalsIgnoreCase("retry")) {
				isRecording = true;
				initPattern(false);
			}
			break;
		case R.id.btnTwo:
			if (btnTwo.getText().toString().equalsIgnoreCase("continue")) {
				initPattern(true);
				// initPattern clears the view first, so the recorded pattern becomes the reference
				// that verifyPassword checks later drawings against.
				patternView.setPattern(password);
				isVerify = true;
			} else if (btnTwo.getText().toString()
					.equalsIgnoreCase("confirm")) {
				Intent i = new Intent();
				i.putExtra("pass", password);
				setResult(Activity.RESULT_OK, i);
				finish();
			}
			break;
		}
	}

	@Override
	public void onComplete(String patternString) {
		// Example: the first drawing takes the isRecording branch and shows RETRY. After CONTINUE,
		// isRecording is false and isVerify is true. A matching second drawing then enables
		// CONFIRM, and a different one is marked as an error.
		if (patternView.verifyPassword(patternString) && isVerify) {
			tvComment.setText("Your new unlock pattern");
			btnTwo.setEnabled(true);
			password = patternString;
		} else if (isRecording) {
			tvComment.setText("Pattern recorded");
			btnTwo.setEnabled(true);
			isRecording = false;
			btnOne.setText("RETRY");
			password = patternString;
		} else
			patternView.markError();
	}

	private void initPattern(boolean isConfirming) {
		tvComment
				.setText(isConfirming ? "Draw pattern again to confirm:" : "Draw an unlock pattern");
		btnOne.setText("CANCEL");
		btnTwo.setText(isConfirming ? "CONFIRM" : "CONTINUE");
		btnTwo.setEnabled(false);
		patternView.clearPassword();
	}

}
