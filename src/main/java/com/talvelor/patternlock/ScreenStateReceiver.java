/*
 * Starts LockScreenActivity when the screen turns off and again when it turns on. NEW_TASK lets a
 * receiver context start an activity, and SINGLE_TOP reuses an instance already on top instead of
 * stacking another. Other actions are ignored.
 */
package com.talvelor.patternlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			Intent i = new Intent(context, LockScreenActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			Intent i = new Intent(context, LockScreenActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
		}
	}

}
