package com.raltetix.rs.log;

import java.io.UnsupportedEncodingException;

/**
 * Writes and reads the fields of the engine packets: numbers little-endian, strings as UTF-8
 * bytes ended by one zero byte. Each write returns the offset after what it wrote.
 */
public final class PacketWriter {
	private PacketWriter() {
	}

	public static int writeInt(int value, byte[] buf, int offset) {
		buf[offset] = (byte) value;
		buf[offset + 1] = (byte) (value >> 8);
		buf[offset + 2] = (byte) (value >> 16);
		buf[offset + 3] = (byte) (value >> 24);
		return offset + 4;
	}

	public static int writeShort(int value, byte[] buf, int offset) {
		buf[offset] = (byte) value;
		buf[offset + 1] = (byte) (value >> 8);
		return offset + 2;
	}

	/** A null string writes only the terminator. */
	public static int writeString(byte[] buf, int offset, String text) {
		if (text != null) {
			byte[] bytes;
			try {
				bytes = text.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				bytes = text.getBytes();
			}
			System.arraycopy(bytes, 0, buf, offset, bytes.length);
			offset += bytes.length;
		}
		buf[offset] = 0;
		return offset + 1;
	}

	public static int readInt(byte[] buf, int offset) {
		return (buf[offset] & 0xff) | ((buf[offset + 1] & 0xff) << 8)
				| ((buf[offset + 2] & 0xff) << 16) | ((buf[offset + 3] & 0xff) << 24);
	}
}
