/*
 * Keeps a ScreenStateReceiver registered for screen-off and screen-on broadcasts for as long as
 * the service lives. Those broadcasts reach only receivers registered at runtime, not ones
 * declared in the manifest.
 */
package com.talvelor.patternlock;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class ScreenLockService extends Service {

	private final ScreenStateReceiver receiver = new ScreenStateReceiver();

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after killing it, and onCreate then
		// registers the receiver again.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Without this, screen events would keep reaching the receiver after the service ends.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
