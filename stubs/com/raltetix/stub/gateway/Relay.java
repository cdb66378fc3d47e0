package com.raltetix.stub.gateway;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the gateway's session relay, with the supporter's side of it, for tests and tries on
 * this machine (127.0.0.1 only). The device's engine connects, sends the room id it was given in one
 * line, and from then on each packet goes either way as a frame: its length (int, little-endian),
 * then the packet: type byte, code byte, payload length (int, little-endian), payload. A frame of
 * the ftp (file-transfer) channel has the top bit of its length set. The supporter sends packets to
 * the app (send, sendFtp), reads the app's packets (take, takeFtp) and ends the session (end).
 */
public final class Relay {
	/** One packet of the session protocol. */
	public static final class Packet {
		public final int type, code;
		public final byte[] payload;
		Packet(int type, int code, byte[] payload) { this.type = type; this.code = code; this.payload = payload; }
		/** The payload as the app's UTF-16LE text. */
		public String text() { return new String(payload, StandardCharsets.UTF_16LE); }
		@Override public String toString() { return type + "/" + code + " (" + payload.length + " bytes)"; }
	}

	/** Marks a frame of the ftp channel (top bit of its length). */
	private static final int FTP_FRAME = 0x80000000;
	private final ServerSocket server;
	private final LinkedBlockingQueue<Packet> fromApp = new LinkedBlockingQueue<Packet>();
	private final LinkedBlockingQueue<Packet> ftpFromApp = new LinkedBlockingQueue<Packet>();
	private volatile Socket engine;
	private volatile String room;

	Relay() throws IOException {
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(this::serve, "relay");
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort() { return server.getLocalPort(); }

	/** The room id the engine joined, null until it did. */
	public String room() { return room; }

	private void serve() {
		try {
			while (true) {
				Socket socket = server.accept();
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream line = new ByteArrayOutputStream();
				for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
					line.write(b);
				}
				engine = socket;
				room = line.toString("UTF-8");
				DataInputStream data = new DataInputStream(in);
				try {
					while (true) {
						int size = Integer.reverseBytes(data.readInt());
						byte[] frame = new byte[size & ~FTP_FRAME];
						data.readFully(frame);
						int length = frame.length < 6 ? 0 : Math.min(readInt(frame, 2), frame.length - 6);
						byte[] payload = new byte[Math.max(0, length)];
						System.arraycopy(frame, Math.min(6, frame.length), payload, 0, payload.length);
						((size & FTP_FRAME) != 0 ? ftpFromApp : fromApp).add(new Packet(frame[0] & 0xff, frame.length > 1 ? frame[1] & 0xff : 0, payload));
					}
				} catch (IOException e) {
					engine = null;
				}
			}
		} catch (IOException e) {
			// closed
		}
	}

	static int readInt(byte[] b, int off) {
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
	}

	/** The supporter sends a packet to the app; false when no engine is joined. */
	public boolean send(int type, int code, byte[] payload) {
		return send(type, code, payload, 0);
	}

	/** The supporter sends a packet to the app on the ftp channel; false when no engine is joined. */
	public boolean sendFtp(int type, int code, byte[] payload) {
		return send(type, code, payload, FTP_FRAME);
	}

	private boolean send(int type, int code, byte[] payload, int marker) {
		Socket socket = engine;
		if (socket == null) {
			return false;
		}
		byte[] frame = new byte[4 + 6 + payload.length];
		writeInt((frame.length - 4) | marker, frame, 0);
		frame[4] = (byte) type;
		frame[5] = (byte) code;
		writeInt(payload.length, frame, 6);
		System.arraycopy(payload, 0, frame, 10, payload.length);
		try {
			OutputStream out = socket.getOutputStream();
			synchronized (out) {
				out.write(frame);
				out.flush();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Sends text as the app reads it (UTF-16LE). */
	public boolean send(int type, int code, String text) {
		return send(type, code, text.getBytes(StandardCharsets.UTF_16LE));
	}

	static void writeInt(int value, byte[] b, int off) {
		for (int i = 0; i < 4; i++) {
			b[off + i] = (byte) (value >> (8 * i));
		}
	}

	/** The app's next packet, null when none came within the time. */
	public Packet take(long millis) throws InterruptedException {
		return fromApp.poll(millis, TimeUnit.MILLISECONDS);
	}

	/** The app's next packet of this type and code, skipping others; null when none came in time. */
	public Packet take(int type, int code, long millis) throws InterruptedException {
		return take(fromApp, type, code, millis);
	}

	/** The app's next ftp-channel packet of this type and code, skipping others; null when none came in time. */
	public Packet takeFtp(int type, int code, long millis) throws InterruptedException {
		return take(ftpFromApp, type, code, millis);
	}

	private static Packet take(LinkedBlockingQueue<Packet> queue, int type, int code, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		for (Packet p; (p = queue.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null;) {
			if (p.type == type && p.code == code) {
				return p;
			}
		}
		return null;
	}

	/** The supporter ends the session: the engine's link closes. */
	public void end() {
		Socket socket = engine;
		engine = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	void close() {
		end();
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
