package com.raltetix.rs.connection.host;

import com.raltetix.rs.ftp.FtpPacket;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The file-transfer channel: ftp packets queued by the engine callers under their sequence
 * number, joined in that order into the received data.
 */
public final class PermissionHost {
	public static final Map<String, FtpPacket> packetMap = new ConcurrentHashMap<String, FtpPacket>();
	public static long packetSeq = 0L;
	private static long processSeq = 0L;
	private static final ByteArrayOutputStream received = new ByteArrayOutputStream();

	public final void processPackets() {
		synchronized (received) {
			FtpPacket packet;
			while ((packet = packetMap.remove(String.valueOf(processSeq))) != null) {
				processSeq++;
				if (packet.data != null && packet.data.length > packet.offset) {
					received.write(packet.data, packet.offset, packet.data.length - packet.offset);
				}
			}
		}
	}

	public static void reset() {
		synchronized (received) {
			packetMap.clear();
			packetSeq = 0L;
			processSeq = 0L;
			received.reset();
		}
	}
}
