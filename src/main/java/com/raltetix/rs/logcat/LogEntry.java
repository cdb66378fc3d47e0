package com.raltetix.rs.logcat;

/**
 * One parsed logcat line (LogReader.parseLogLine).
 */
final class LogEntry {
	final LogReader owner;
	String tag;
	int pid;
	String timestamp;
	char levelChar;
	String levelName;
	String message;

	LogEntry(LogReader owner) {
		this.owner = owner;
	}

	/** The message text of the line. */
	final String getDetail() {
		return this.message;
	}
}
