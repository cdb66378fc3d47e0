package com.raltetix.stub.engine;

import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import com.raltetix.rsperm.PermService;
import com.raltetix.rsperm.SrnCallback;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLongArray;

/**
 * Stand-in for the device vendor's remote-control engine service (a device's own code, not
 * rebuilt): the permission engine the app binds by component (rsperm/RspermCaller). Screen capture
 * and input injection are not done. It takes the app's opcodes: the connection key (2) joins the
 * room on the relay the key names (vHubIP, vHubPort, roomID) and reports "connected" (1); data
 * packets (0) go to the relay, the relay's packets come back to the app as channel data (4); the
 * ftp channel's packets (12) go to the relay in frames marked by the length's top bit and come
 * back as ftp-channel data (7); when the relay drops, "disconnected" (2) is reported; shutdown (3)
 * leaves the relay; the statistics request (18) is answered (21) with the bytes it carried so far.
 * A payload request (30) that names a dumpstate file ("dumpstate(...).txt") makes that file in the
 * dumpstate folder and reports it made (13), or failed (14): the device's dumpstate tool does not
 * run here, so the file holds the state this engine has (the build, the relay it joined, the
 * opcodes taken). Other opcodes (options, rotation, setup, version, package, touch mask, capture,
 * log commands) are kept in ops().
 */
public final class EngineStandIn extends Binder implements PermService {
	private static final int OP_DATA = 0, OP_CONNECT = 2, OP_SHUTDOWN = 3, OP_FTP = 12, OP_STATISTICS = 18, OP_PAYLOAD = 30;
	private static final int INFO_CONNECTED = 1, INFO_DISCONNECTED = 2, CHANNEL_DATA = 4, CHANNEL_FTP = 7, INFO_STATISTICS = 21;
	private static final int DUMP_MADE = 13, DUMP_FAILED = 14;
	/** Marks a relay frame of the ftp channel (top bit of its length). */
	private static final int FTP_FRAME = 0x80000000;

	private final List<byte[]> ops = Collections.synchronizedList(new ArrayList<byte[]>());
	/**
	 * The relay frames' bytes it carried, in the statistics' order: data channel received and sent,
	 * screen received and sent (none: it captures no screen), ftp channel received and sent.
	 */
	private final AtomicLongArray carried = new AtomicLongArray(6);
	private volatile SrnCallback callback;
	private volatile Socket relay;

	public EngineStandIn() {
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	/** The opcodes the app sent other than data, each as it came (opcode first). */
	public List<byte[]> ops() {
		synchronized (ops) {
			return new ArrayList<byte[]>(ops);
		}
	}

	@Override
	public int checkPermission(String name) {
		return 0;
	}

	@Override
	public void setClientState(int state) {
	}

	@Override
	public ParcelFileDescriptor openFile(String path, int mode, int uid, int gid) {
		return null;
	}

	@Override
	public List getRunningAppProcesses() {
		return new ArrayList<Object>();
	}

	@Override
	public void registerCallback(SrnCallback callback) {
		this.callback = callback;
	}

	@Override
	public int send(byte[] buffer, int length) {
		switch (buffer[0]) {
		case OP_DATA:
			return forward(buffer, length, 0) ? length : -1;
		case OP_FTP:
			return forward(buffer, length, FTP_FRAME) ? length : -1;
		case OP_CONNECT:
			int end = 1;
			while (end < length && buffer[end] != 0) {
				end++;
			}
			join(new String(buffer, 1, end - 1, StandardCharsets.UTF_8));
			return length;
		case OP_SHUTDOWN:
			leave();
			return length;
		case OP_STATISTICS:
			byte[] counts = new byte[8 * carried.length()];
			for (int i = 0; i < counts.length; i++) {
				counts[i] = (byte) (carried.get(i / 8) >> (8 * (i % 8)));
			}
			report(INFO_STATISTICS, counts);
			return length;
		case OP_PAYLOAD:
			String name = new String(buffer, 1, length - 1, StandardCharsets.UTF_8);
			if (name.startsWith("dumpstate(")) {
				report(dumpState(name) ? DUMP_MADE : DUMP_FAILED, new byte[0]);
				return length;
			}
			// a log command: kept as the other opcodes are
		default:
			byte[] op = new byte[length];
			System.arraycopy(buffer, 0, op, 0, length);
			ops.add(op);
			return length;
		}
	}

	private boolean forward(byte[] buffer, int length, int marker) {
		Socket socket = relay;
		if (socket == null) {
			return false;
		}
		byte[] frame = new byte[4 + length - 1];
		writeInt((length - 1) | marker, frame, 0);
		System.arraycopy(buffer, 1, frame, 4, length - 1);
		try {
			OutputStream out = socket.getOutputStream();
			synchronized (out) {
				out.write(frame);
				out.flush();
			}
			carried.addAndGet(marker == 0 ? 1 : 5, frame.length);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Writes the dumpstate file of this name: the state this engine holds. */
	private boolean dumpState(String name) {
		StringBuilder text = new StringBuilder("dumpstate ").append(name).append('\n');
		text.append("build: ").append(Build.FINGERPRINT).append(" (sdk ").append(Build.VERSION.SDK_INT).append(")\n");
		Socket socket = relay;
		text.append("relay: ").append(socket == null ? "none" : socket.getRemoteSocketAddress()).append('\n');
		for (byte[] op : ops()) {
			text.append("opcode ").append(op[0] & 0xff).append(", ").append(op.length).append(" bytes\n");
		}
		try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "dumpstate/" + name))) {
			out.write(text.toString().getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Joins the room the connection key names, on its own thread, and reads the relay there. */
	private void join(String key) {
		final Map<String, String> values = new HashMap<String, String>();
		for (String pair : key.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		Thread reader = new Thread(() -> {
			try {
				Socket socket = new Socket(values.get("vHubIP"), Integer.parseInt(values.get("vHubPort")));
				socket.getOutputStream().write((values.get("roomID") + "\n").getBytes(StandardCharsets.UTF_8));
				relay = socket;
				report(INFO_CONNECTED, new byte[0]);
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					int size = Integer.reverseBytes(in.readInt());
					byte[] packet = new byte[size & ~FTP_FRAME];
					in.readFully(packet);
					carried.addAndGet((size & FTP_FRAME) != 0 ? 4 : 0, 4 + packet.length);
					report((size & FTP_FRAME) != 0 ? CHANNEL_FTP : CHANNEL_DATA, packet);
				}
			} catch (IOException | RuntimeException e) {
				if (relay != null) {
					relay = null;
					report(INFO_DISCONNECTED, new byte[0]);
				}
			}
		}, "engine-relay");
		reader.setDaemon(true);
		reader.start();
	}

	private void leave() {
		Socket socket = relay;
		relay = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** A message to the app: its code (int), then the data. */
	private void report(int code, byte[] data) {
		SrnCallback target = callback;
		if (target != null) {
			byte[] message = new byte[4 + data.length];
			writeInt(code, message, 0);
			System.arraycopy(data, 0, message, 4, data.length);
			target.onMessage(message);
		}
	}

	private static void writeInt(int value, byte[] b, int off) {
		for (int i = 0; i < 4; i++) {
			b[off + i] = (byte) (value >> (8 * i));
		}
	}
}
