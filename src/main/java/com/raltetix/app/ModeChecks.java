package com.raltetix.app;

/**
 * Checks on the transfer type of a file-transfer prompt (1 download file, 2 upload file,
 * 3 download folder, 4 upload folder).
 */
public final class ModeChecks {
	private ModeChecks() {
	}

	/**
	 * Downloads from the device (types 1 and 3): their answers are the 209/52 and 209/53 pair,
	 * uploads the 209/54 and 209/55 pair.
	 */
	public static boolean isDownload(int type) {
		return type == 1 || type == 3;
	}
}
