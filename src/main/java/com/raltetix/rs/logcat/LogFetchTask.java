package com.raltetix.rs.logcat;

import android.util.Log;

/**
 * Reads the log on its own thread for readLogBytes, with the filters kept in the activity's
 * preferences, and wakes the waiting reader when done.
 */
final class LogFetchTask implements Runnable {
	final LogReader owner;
	private final int logType;
	private final int logLength;

	LogFetchTask(LogReader owner, int logType, int logLength) {
		this.owner = owner;
		this.logType = logType;
		this.logLength = logLength;
	}

	@Override
	public final void run() {
		// logType is the supporter's set of level flags; logLength the read mode.
		int clogLevel = LogReader.getPrefInt(LogReader.activity, LogReader.CLOG_LEVEL_KEY, Log.VERBOSE);
		String filterTag = LogReader.getPrefString(LogReader.activity, LogReader.TAG_FILTER_KEY);
		int filterPid = LogReader.getPrefInt(LogReader.activity, LogReader.PID_FILTER_KEY, 0);
		this.owner.readEntries(clogLevel, filterTag, filterPid, this.logType, this.logLength);
		synchronized (this.owner) {
			this.owner.notify();
		}
	}
}
