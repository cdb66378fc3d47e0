package com.raltetix.rs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.raltetix.rs.log.Logger;
import com.raltetix.rs.logcat.LogReader;

/**
 * Makes the dumpstate file for the supporter (LogReader.dumpState, through the permission engine)
 * on a thread of its own; the log threads stop the service once the file is sent or fails.
 */
public class DumpStateService extends Service {
	private static final String TAG = "DumpStateService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug(TAG, "onStartCommand");
		new Thread(new Runnable() {
			@Override
			public void run() {
				LogReader.dumpState();
			}
		}).start();
		return START_NOT_STICKY;
	}
}
