/*
 * When this receiver fires, it starts ScreenLockService only if "isActivate" is true in the
 * private "lock_prefs" preferences. A missing key counts as false, so nothing starts until the
 * lock has been enabled.
 */
package com.talvelor.patternlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences prefs = context.getSharedPreferences("lock_prefs",
				Context.MODE_PRIVATE);
		boolean isActivate = prefs.getBoolean("isActivate", false);
		if (isActivate) {
			Intent service = new Intent(context, ScreenLockService.class);
			context.startService(service);
		}
	}

}
