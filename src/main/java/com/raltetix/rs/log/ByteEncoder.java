package com.raltetix.rs.log;

/**
 * Numbers as little-endian bytes for the session packets (the type byte is the first byte).
 */
public final class ByteEncoder {
	private ByteEncoder() {
	}

	public static byte[] toBytes(short value) {
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	public static byte[] toBytes(int value) {
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}
}
