package com.raltetix.rs.common.log.report;

/**
 * The screen that offers an error report: the user's number for the report, and the end once it
 * was sent or discarded.
 */
public interface ExceptionDialogCallback {
	String getPhoneNumber();

	void deleteLogsAndExit();
}
