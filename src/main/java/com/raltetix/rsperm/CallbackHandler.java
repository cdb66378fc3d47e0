package com.raltetix.rsperm;

import android.os.Message;

import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.log.PacketWriter;

/**
 * Routes service messages by the int code at offset 0. Data channel and dump codes are consumed
 * here. Every other code goes to the owner's handler, with the code as the message what and the
 * raw bytes as obj.
 */
final class CallbackHandler extends CallbackBase {

	final RspermCaller owner;

	CallbackHandler(RspermCaller owner) {
		this.owner = owner;
	}

	@Override
	public final int onRequest(byte[] byteData) {
		// Always returns -1234, whatever the input.
		return -1234;
	}

	@Override
	public final void onMessage(byte[] byteData) {
		boolean dispatch	= true;
		int code			= PacketWriter.readInt(byteData, 0);
		Logger.info("BindSrnCaller", "srn.code : " + code);
		switch(code) {
			case 4:
				this.owner.enqueueData(byteData, 4);
				dispatch = false;
				break;
			case 7:
				this.owner.enqueueFtpData(byteData, 4);
				dispatch = false;
				break;
			case RspermCaller.CODE_AUX_DATA:
				this.owner.enqueueAuxData(byteData, 4);
				dispatch = false;
				break;
			case RspermCaller.CODE_TWELVE:
				// 4 is passed as the header length. The file type byte comes right after the code.
				this.owner.assembleFile(byteData, 4);
				dispatch = false;
				break;
			case RspermCaller.CODE_DUMPFILE_COMPLETE:
				Logger.info(RspermCaller.TAG, "DUMPFILE_CREATION_COMPLETE");
				AppUtils.onDumpFileCreated();
				dispatch = false;
				break;
			case RspermCaller.CODE_FOURTEEN:
				Logger.error(RspermCaller.TAG, "DUMPFILE_CREATION_ERROR");
				AppUtils.onDumpFileFailed();
				dispatch = false;
				break;
			default:
				break;
		}
		if(dispatch) {
			Message msg = Message.obtain(this.owner.handler, code, byteData);
			msg.sendToTarget();
		}
	}
}
