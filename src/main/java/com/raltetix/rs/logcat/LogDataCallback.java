package com.raltetix.rs.logcat;

import com.raltetix.rs.data.EnginePayload;

/**
 * Takes the data the engine sends back for a log request; LogReader polls receivedData for it.
 */
final class LogDataCallback implements EnginePayload {
	LogDataCallback() {
	}

	@Override
	public final void onReceived(byte[] data) {
		LogReader.receivedData = data;
	}
}
