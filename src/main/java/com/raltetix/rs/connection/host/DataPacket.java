package com.raltetix.rs.connection.host;

/**
 * A data packet from the engine, queued under its sequence number. The supporter's packet starts
 * at offset (after the engine's 4-byte code).
 */
public class DataPacket {
	public final byte[] data;
	public final long seq;
	public final int offset;

	public DataPacket(byte[] data, long seq, int offset) {
		this.data = data;
		this.seq = seq;
		this.offset = offset;
	}
}
