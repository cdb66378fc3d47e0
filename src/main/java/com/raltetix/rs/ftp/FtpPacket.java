package com.raltetix.rs.ftp;

import com.raltetix.rs.connection.host.DataPacket;

/**
 * A file-transfer packet from the engine's ftp channel, queued under its sequence number.
 */
public final class FtpPacket extends DataPacket {
	public FtpPacket(byte[] data, long seq, int offset) {
		super(data, seq, offset);
	}
}
