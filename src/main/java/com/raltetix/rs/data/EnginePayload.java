package com.raltetix.rs.data;

/**
 * Receives the data an engine sends back for a file or command request (EngineBinder.sendPayload).
 */
public interface EnginePayload {
	void onReceived(byte[] data);
}
