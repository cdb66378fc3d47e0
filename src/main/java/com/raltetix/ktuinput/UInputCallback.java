package com.raltetix.ktuinput;

import com.raltetix.rs.log.DebugInfo;
import com.raltetix.rs.log.Logger;

final class UInputCallback extends InputCallbackBase {
	
	final UInputCaller owner;
	
	UInputCallback(UInputCaller paramScreenCaller) {
		owner = paramScreenCaller;
	}

	@Override
	public void onReceived(byte[] payload) {
		Logger.debug("UInputCaller", "uinput.UInputCaller mInpCallback");
		String location = DebugInfo.location();
		String message = String.format("callback: %d byte received", Integer.valueOf(payload.length));
		Logger.debug("UInputCaller", location + message);
	}

	@Override
	public int onRequest(byte[] arrayOfByte) {
		Logger.debug("UInputCaller", DebugInfo.location());
		return 0;
	}
}
