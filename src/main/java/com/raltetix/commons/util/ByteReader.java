package com.raltetix.commons.util;

/**
 * Reads numbers from the engine's packets, little-endian like PacketWriter writes them.
 */
public final class ByteReader {
	private ByteReader() {
	}

	public static long readLong(byte[] data, int offset) {
		long value = 0L;
		for (int i = 7; i >= 0; i--) {
			value = (value << 8) | (data[offset + i] & 0xffL);
		}
		return value;
	}
}
