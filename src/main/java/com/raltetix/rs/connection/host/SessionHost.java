package com.raltetix.rs.connection.host;

import android.content.Context;

import com.raltetix.rs.connection.EngineBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The permission engine's third channel (code 11). Its packets are session packets like those of
 * the data channel: they are queued here under their sequence number and handed on, in order, to
 * the engine host.
 */
public final class SessionHost {
	public static final Map<String, DataPacket> packetMap = new ConcurrentHashMap<String, DataPacket>();
	public static long packetSeq = 0L;
	private static long processSeq = 0L;

	public SessionHost(Context context) {
	}

	public final synchronized void processPackets() {
		EngineBinder binder = EngineBinder.peekInstance();
		DataPacket packet;
		while ((packet = packetMap.remove(String.valueOf(processSeq))) != null) {
			processSeq++;
			EngineHost.packetMap.put(String.valueOf(EngineHost.packetSeq), packet);
			EngineHost.packetSeq++;
			if (binder != null && binder.engineHost != null) {
				binder.engineHost.processPackets();
			}
		}
	}
}
