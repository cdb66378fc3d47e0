package com.raltetix.rs.log;

import java.io.File;

/**
 * Caller locations for log lines ("Class.method():line "), taken from the stack trace, and a few
 * file checks.
 */
public final class DebugInfo {
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/app/Superuser.apk", "/data/local/bin/su", "/data/local/xbin/su" };

	private DebugInfo() {
	}

	/** The caller's place ("Class.method():line "), taken from the stack trace. */
	public static String location() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length < 2) {
			return "";
		}
		StackTraceElement e = trace[1];
		String cls = e.getClassName();
		cls = cls.substring(cls.lastIndexOf('.') + 1);
		return cls + "." + e.getMethodName() + "():" + e.getLineNumber() + " ";
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean isRooted() {
		for (String path : SU_PATHS) {
			if (fileExists(path)) {
				return true;
			}
		}
		return false;
	}
}
