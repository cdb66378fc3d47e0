package com.raltetix.rs.log;

import android.util.Log;

/**
 * The app's log: every call goes to android.util.Log under the caller's tag.
 */
public final class Logger {
	private Logger() {
	}

	public static void info(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void log(String tag, String message) {
		info(tag, message);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void trace(String tag, String message) {
		debug(tag, message);
	}

	public static void verbose(String tag, String message) {
		Log.v(tag, String.valueOf(message));
	}

	public static void warn(String tag, String message) {
		Log.w(tag, String.valueOf(message));
	}

	public static void error(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void e(String tag, String message) {
		error(tag, message);
	}

	public static void logException(String tag, Throwable e) {
		Log.e(tag, Log.getStackTraceString(e));
	}

	public static void count(String tag, int count) {
		Log.d(tag, "count : " + count);
	}
}
