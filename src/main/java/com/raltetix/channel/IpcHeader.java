package com.raltetix.channel;

/**
 * The 8-byte header of a channel message: payload length, then message id.
 */
final class IpcHeader {
	final IpcChannel channel;
	int length;
	int id;

	IpcHeader(IpcChannel channel) {
		this.channel = channel;
	}
}
