package com.raltetix.rs.logcat;

import android.app.Activity;
import android.content.Context;

import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

/**
 * Whether another remote support session holds the device: the engine's process runs while this
 * app has no session of its own. scan reads the running processes; isBusy answers from the last
 * scan.
 */
public final class ProcessChecker {
	private static final String TAG = "ProcessChecker";
	private static boolean busy;

	private ProcessChecker() {
	}

	/** The connect screen takes its first reading as it starts. */
	public static void register(Activity activity) {
		scan(activity);
	}

	public static void scan(Context context) {
		busy = AppUtils.isEngineRunning(context) && !EngineBinder.connectedFlag && !EngineBinder.reconnectFlag;
		Logger.debug(TAG, "busy : " + busy);
	}

	public static boolean isBusy(Context context) {
		return busy;
	}
}
