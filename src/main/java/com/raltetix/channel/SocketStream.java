package com.raltetix.channel;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The TCP stream of the USB channel to the local loader. Connect and short writes report failures
 * to the log only, as the channel code expects.
 */
final class SocketStream {
	private Socket socket;
	private DataInputStream in;
	private OutputStream out;

	final void connect(String host, int port) {
		try {
			socket = new Socket(host, port);
			in = new DataInputStream(socket.getInputStream());
			out = socket.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	final void write(byte[] b, int off, int len) throws IOException {
		if (out == null) {
			throw new IOException("not connected");
		}
		out.write(b, off, len);
		out.flush();
	}

	final void write(byte[] b, int len) {
		try {
			write(b, 0, len);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	final void readFully(byte[] b) throws IOException {
		if (in == null) {
			throw new IOException("not connected");
		}
		in.readFully(b);
	}

	final boolean hasData() {
		try {
			return in != null && in.available() > 0;
		} catch (IOException e) {
			return false;
		}
	}

	final void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
