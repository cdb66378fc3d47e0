package com.raltetix.rs.log;

/**
 * The decoder of the app's hidden strings. The hidden values are not decoded in this build: each
 * one is handed back as it is, and what rests on it fails as it then fails (see README).
 */
public final class StringDecoder {
	private StringDecoder() {
	}

	public static String decode(String value) {
		return value;
	}
}
