package com.raltetix.ktuinput;

import com.raltetix.rs.log.DebugInfo;
import com.raltetix.rs.log.Logger;

final class UInputCallback extends InputCallbackBase {
	
	final UInputCaller owner;
	
	UInputCallback(UInputCaller caller) {
		owner = caller;
	}

	@Override
	public void onReceived(byte[] payload) {
		Logger.debug("UInputCaller", "uinput.UInputCaller mInpCallback");
		String location = DebugInfo.location();
		String message = String.format("callback: %d byte received", Integer.valueOf(payload.length));
		Logger.debug("UInputCaller", location + message);
	}

	@Override
	public int onRequest(byte[] buffer) {
		Logger.debug("UInputCaller", DebugInfo.location());
		return 0;
	}
}
