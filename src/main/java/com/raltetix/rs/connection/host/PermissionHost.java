package com.raltetix.rs.connection.host;

import android.content.Intent;
import android.os.Environment;
import android.os.RemoteException;

import com.raltetix.core.CoreVariables;
import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.ftp.FtpPacket;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.service.AgentService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The file-transfer (ftp) channel. Its packets have the data channel's layout (type byte, code
 * byte, payload length int, payload) under the transfer type 209: 209/60 names a file (UTF-16LE),
 * 209/61 carries its next chunk. The supporter's packets are queued by the engine callers under
 * their sequence number and taken in that order; the chunks are written to the named file in the
 * download folder. The app's own files go to the supporter the same way (sendPacket, engine
 * opcode 12).
 */
public final class PermissionHost {
	private static final String TAG = "PermissionHost";
	public static final int TYPE_FTP = 209; // type of the transfer packets and answers
	public static final int CODE_FILE_NAME = 60; // 209/60 the file's name (UTF-16LE), before its chunks
	public static final int CODE_FILE_DATA = 61; // 209/61 the file's next chunk

	public static final Map<String, FtpPacket> packetMap = new ConcurrentHashMap<String, FtpPacket>();
	public static long packetSeq = 0L;
	private static long processSeq = 0L;
	/** The file the supporter's chunks are written to. */
	private static File received;

	public final synchronized void processPackets() {
		FtpPacket packet;
		while ((packet = packetMap.remove(String.valueOf(processSeq))) != null) {
			processSeq++;
			byte[] data = packet.data;
			int off = packet.offset;
			if (data == null || data.length < off + 6 || (data[off] & 0xff) != TYPE_FTP) {
				continue;
			}
			byte[] payload = EngineHost.readPayload(data, off);
			if ((data[off + 1] & 0xff) == CODE_FILE_NAME) {
				startFile(EngineHost.readText(payload));
			} else if ((data[off + 1] & 0xff) == CODE_FILE_DATA && received != null) {
				try (FileOutputStream out = new FileOutputStream(received, true)) {
					out.write(payload);
				} catch (IOException e) {
					Logger.error(TAG, e.toString());
				}
			}
		}
	}

	/** A new file from the supporter: made empty, and the user asked when the gateway wants consent. */
	private static void startFile(String name) {
		AgentService.transferName = new File(name).getName();
		AgentService.transferNameBytes = AgentService.transferName.getBytes();
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		received = new File(dir, AgentService.transferName);
		try {
			new FileOutputStream(received).close();
		} catch (IOException e) {
			Logger.error(TAG, e.toString());
			received = null;
		}
		if (CoreVariables.fileTransferAgreeOption && EngineHost.context != null) {
			EngineHost.context.startActivity(new Intent(EngineHost.context, ApplicationLockActivity.class)
					.putExtra("type", "ftp").putExtra("ftptype", 2).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/** Sends one ftp packet to the supporter; false when no engine takes it. */
	public static boolean sendPacket(int code, byte[] payload, int length) {
		byte[] buffer = EngineHost.buildPacket(TYPE_FTP, code, payload, length);
		EngineBinder binder = EngineBinder.getOrCreateInstance(null);
		try {
			return binder != null && binder.sendControlPacket(buffer, buffer.length);
		} catch (RemoteException e) {
			Logger.error(TAG, e.toString());
			return false;
		}
	}

	public static void reset() {
		packetMap.clear();
		packetSeq = 0L;
		processSeq = 0L;
		received = null;
	}
}
