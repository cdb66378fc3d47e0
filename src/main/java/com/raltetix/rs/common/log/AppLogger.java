package com.raltetix.rs.common.log;

import java.io.File;

/**
 * The stored error logs.
 */
public final class AppLogger {
	private AppLogger() {
	}

	/** Deletes a log file, or a log folder with everything in it. */
	public static void deleteLog(File file) {
		if (file == null) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteLog(child);
			}
		}
		file.delete();
	}
}
