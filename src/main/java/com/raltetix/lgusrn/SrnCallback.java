package com.raltetix.lgusrn;

import android.os.Message;

import com.raltetix.rs.log.PacketWriter;

final class SrnCallback extends ScreenCallbackBase {

	final SrnCaller owner;

	SrnCallback(SrnCaller caller) {
		owner = caller;
	}

	@Override
	public int onRequest(byte[] buffer) {
		return -1234;
	}

	/**
	 * receive buffer from the screen service: opcodes 4 and 7 are queued
	 * here, any other packet is passed to the handler.
	 * 
	 * @param buffer
	 */
	@Override
	public void onReceived(byte[] buffer) {
		int opcode = PacketWriter.readInt(buffer, 0);
		boolean proc = true;
		switch (opcode) {
		case 4:
			proc = true;
			SrnCaller.enqueueBuffer(buffer, 4);
			break;

		case 7:
			proc = true;
			SrnCaller.enqueueFtpData(buffer, 4);
			break;

		default:
			proc = false;
			break;
		}

		if (!proc) {
			Message message = Message.obtain(owner.handler, opcode, buffer);
			message.sendToTarget();
		}
	}
}
