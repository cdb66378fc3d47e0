package com.raltetix.commons.voicechat;

import android.app.Application;

import com.portsip.PortSipSdk;
import com.raltetix.rs.log.Logger;

/**
 * The application that owns the SIP SDK and the call slots that voice chat uses.
 */
public class P2pApplication extends Application {
	private static final CallState[] sessions = new CallState[8];

	static {
		for (int i = 0; i < sessions.length; i++) {
			sessions[i] = new CallState();
		}
	}

	private final PortSipSdk sipSdk = new PortSipSdk();
	private VoiceChatManager voiceChatManager;

	public static CallState[] getSessions() {
		return sessions;
	}

	final void setVoiceChatManager(VoiceChatManager manager) {
		this.voiceChatManager = manager;
	}

	final PortSipSdk getSipSdk() {
		return sipSdk;
	}

	final boolean isRegistered() {
		return sipSdk.isRegistered();
	}

	final void logCallStates() {
		for (int i = 0; i < sessions.length; i++) {
			Logger.debug("VoiceChat", sessions[i].getName() + " connected : " + sessions[i].connected);
		}
	}

	final void onCallConnected(CallState session) {
		Logger.info(voiceChatManager.logTag, session.getName() + " connected");
	}
}
