/*
 * Drives one SIP account through the PortSIP SDK instance owned by P2pApplication, with which the
 * manager registers itself on construction. register starts a RegisterThread, which runs initSdk
 * and then asks the SDK to register, and register polls registrationDone for about ten seconds per
 * attempt. It makes at most two attempts and switches the transport after each failure. goOffline
 * ends the calls in the application's session table, unregisters and deletes the call manager, so
 * initSdk must run again before the SDK is reused. answer accepts a call and records its id for
 * RTCP queries.
 */
package com.raltetix.commons.voicechat;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.portsip.PortSipSdk;
import com.raltetix.commons.voicechat.device.DeviceInfo;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.log.StringDecoder;

import java.util.Random;

public final class VoiceChatManager
{
	/**
	 * Set only by answer and read by getRtcpStatistics; it stays 0 until answer runs.
	 */
	private long currentCallId;
	final String logTag = "VoiceChat";
	/**
	 * Level passed to enableANS when FLAG_ANS is set: 6 if AppUtils.useStrongNoiseSuppression is
	 * true, otherwise 1, fixed at construction.
	 */
	final int ansMode;
	int audioFlags;
	Context context;
	int codec;
	String authName;
	CallState[] sessions;
	int status;
	int transport;
	String userName;
	String port;
	String extra;
	String licenseKey;
	String storageDir;
	String password;
	PortSipSdk sipSdk;
	P2pApplication application;
	/**
	 * Volatile because RegisterThread and markRegistered write it on other threads while register
	 * polls it.
	 */
	volatile boolean registrationDone;

	public VoiceChatManager(Context context, VoiceChatInfo info)
	{
		this.transport = 0;
		this.context = null;
		this.storageDir = null;
		this.licenseKey = "cLTvWO8mAzZQMdRbnRxD0vKX1AkpE9BuGdvKTALiJlE/WTetKX9zNaCyPBnNkyobxjk3J1tONqxsikygnFODg6T1rRRPK5las/j5PqBAFtYboOhnun3n0kEilUNyywG1c5t8SZYPYqxV82YQ7uAvNKLLj3gwOQyIdDW81qSJSaFtW2LcdMMNm2wZlFHTOKefN4reLFfaUVLJ0dy7gYX1b1jY+Y+xgBTQTeyx8ZVd3QCNmXEIfqG0RY+vuJGWTq+e";
		this.status = 0;
		this.sessions = null;
		this.registrationDone = false;
		
		// A null context or info throws before anything is copied from info.
		if ((context == null) || (info == null)) {
			throw new NullPointerException();
		}
		
		this.userName = info.getUserName();
		this.authName = info.getAuthName();
		this.password = info.getPassword();
		this.port = String.valueOf(info.getPort());
		this.codec = info.getCodec();
		this.audioFlags = info.getFlags();
		this.transport = info.getTransport();
		this.extra = "";
		this.context = context;
		
		if (AppUtils.useStrongNoiseSuppression(this.context)) {
			this.ansMode = 6;
		}
		else {
			this.ansMode = 1;
		}
		
		// The application context must be a P2pApplication, otherwise the cast throws
		// ClassCastException.
		this.application = ((P2pApplication) this.context.getApplicationContext());
		this.application.setVoiceChatManager(this);
		this.sipSdk = this.application.getSipSdk();

		// If decoding throws, the error is logged and licenseKey keeps the value it was given
		// above.
		try {
			this.licenseKey = StringDecoder.decode(this.licenseKey);
		}
		catch (Exception e)
		{
			Logger.error(this.logTag, Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Returns 0 on success, -1 for missing account fields or a refused license, and otherwise the
	 * nonzero status from initialize or setUser. The steps run in order: create the call manager,
	 * initialize, apply the license, set the user, then configure audio.
	 */
	int initSdk()
	{
		boolean valid;
		Logger.info("VoiceChat", "setUserInfo");
		
		Environment.getExternalStorageDirectory();
		this.storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + '/';
		
		int proxyPort = 5060;
		int serverPort = 5060;
		String deviceId = new DeviceInfo(this.context).getDeviceId();
		// nextInt(4940) gives 0..4939, so the local port falls in 5060..9999.
		int localPort = 5060 + new Random().nextInt(4940);
		
		if ("".length() > 0) {
			proxyPort = Integer.valueOf("").intValue();
		}
		
		// e.g. port "5080" gives 5080; a non-numeric string would throw NumberFormatException.
		if ((this.port != null) && (this.port.length() > 0)) {
			serverPort = Integer.valueOf(this.port).intValue();
		}
		
		String proxyServer = "";
		if ("".length() <= 0) {
			proxyServer = this.userName;
		}
		
	    Logger.info("VoiceChat", "CreateCallManager try");
	    
		// All four account fields must be non-null and non-empty, otherwise -1 is returned before
		// the SDK is touched.
		if ((this.userName != null) && (this.userName.length() > 0) && (this.authName != null) && (this.authName.length() > 0) && (this.port != null) && (this.port.length() > 0) && (this.password != null) && (this.password.length() > 0))
			valid = true;
		else {
		    valid = false;
		}
		
		if (!valid) {
			return -1;
		}
		
	    this.sipSdk.CreateCallManager(this.context.getApplicationContext());
	    Logger.info("VoiceChat", "CreateCallManager success");

	    // Uses this.transport, which register flips between 0 and 2 after a failed attempt.
	    int status = this.sipSdk.initialize(this.transport, -1, this.storageDir, 8, "PortSIP VoIP SDK for Android", 0, 0);
	    if (status != 0) {
	    	Logger.error("VoiceChat", "init Sdk Failed");
	    	return status;
	    }
	    
	    Logger.info("VoiceChat", "sdk initialize success");
	    
	    if (!applyLicenseKey(this.licenseKey)) {
	    	Logger.error("VoiceChat", "license refused");
	    	return -1;
	    }
	    
	    status = this.sipSdk.setUser(this.userName, proxyServer, "", this.authName, deviceId, localPort, "", this.password, serverPort, "", proxyPort, null, 5060);
	    Logger.info("VoiceChat", "sdk setUser success");
	    if (status != 0) {
			Logger.error("VoiceChat", "setUser resource failed");
			return status;
	    }
	    
	    // Codec and audio flags are applied only after setUser succeeds.
	    applyAudioConfig();
	    return status;
	}
	
	/**
	 * Fills stats for the call last passed to answer and returns the SDK result, or -1 when there
	 * is no SDK.
	 */
	public final int getRtcpStatistics(int[] stats) {
		if (this.sipSdk != null) {
			return this.sipSdk.getAudioRtcpStatistics(this.currentCallId, stats);
		}
		
		return -1;
	}
	
	private boolean applyLicenseKey(String licenseKey) {
		int result = this.sipSdk.setLicenseKey(licenseKey);

		// Only these two codes count as a refusal, and every other result is accepted.
		if (result == -60087 || (result == -60086)) {
			return false;
		}
		
		return true;
	}
	
	private void applyAudioConfig() {
		Logger.info("VoiceChat", "setAVArguments");

		// Clearing first leaves the configured codec as the only one.
		this.sipSdk.clearAudioCodec();
		this.sipSdk.addAudioCodec(this.codec);
		setAudioFlags(this.audioFlags);
		this.sipSdk.setLoudspeakerStatus(true);
	}
	
	/**
	 * Each bit drives one SDK toggle, and ANS gets ansMode instead of 1. E.g. flags 0x5 with
	 * strong suppression give AEC 1 and ANS 6, with VAD, AGC and CNG off.
	 */
	public final void setAudioFlags(int flags) {
		this.sipSdk.enableVAD((flags & VoiceChatInfo.FLAG_VAD) > 0);
		this.sipSdk.enableAEC((flags & VoiceChatInfo.FLAG_AEC) > 0 ? 1: 0);
		this.sipSdk.enableANS((flags & VoiceChatInfo.FLAG_ANS) > 0 ? this.ansMode : 0);
		this.sipSdk.enableAGC((flags & VoiceChatInfo.FLAG_AGC) > 0 ? 1 : 0);
		this.sipSdk.enableCNG((flags & VoiceChatInfo.FLAG_CNG) > 0);
	}

	public final void goOffline()
	{
		Logger.info("VoiceChat", "offline");
		CallState[] sessions = P2pApplication.getSessions();

		// Walks exactly eight slots, so the table needs at least eight entries. Declined calls are
		// rejected with SIP 486 (Busy Here), connected ones are hung up, and every slot is reset.
		for (int i = 0; i < 8; ++i) {
			if (sessions[i].declined) {
				Logger.info("VoiceChat", "rejectCall try");
				this.sipSdk.rejectCall(sessions[i].callId, 486);
				Logger.info("VoiceChat", "rejectCall end");
			} else if (sessions[i].connected) {
				Logger.info("VoiceChat", "hangUp try");
				this.sipSdk.hangUp(sessions[i].callId);
				Logger.info("VoiceChat", "hangUp end");
			}

			sessions[i].reset();
		}

		this.application.logCallStates();

		Logger.info("VoiceChat", "unRegisterServer try");
		this.sipSdk.unRegisterServer();
		Logger.info("VoiceChat", "unRegisterServer end");
		
		// After this, the SDK needs CreateCallManager from initSdk again before it can be used.
		this.sipSdk.DeleteCallManager();
		Logger.info("VoiceChat", "DeleteCallManager end");
	}
	
	public final boolean register()
	{
		boolean result = false;
		Logger.info("VoiceChat", "online");
		
		for (int i = 0; i < 2; ++i) {
			// Cleared before each attempt so that a flag left by the previous attempt cannot end
			// the wait early.
			this.registrationDone = false;
			startRegisterThread();

			// Polls every 100 ms for at most 100 rounds, about 10 seconds. An interrupt is logged
			// and polling goes on.
			for (int j = 0; j < 100 && !this.registrationDone; ++j) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Logger.error(this.logTag, Log.getStackTraceString(e));
				}
			}

			// Success depends on application.isRegistered rather than registrationDone, so an
			// attempt that times out or fails lands in the else branch.
			if (this.application.isRegistered()) {
				Logger.info("VoiceChat", "register server success");
				result = true;
				break;
			} else {
				Logger.error("VoiceChat", "register server failed");
				// Tearing the SDK down lets the next attempt start again from CreateCallManager.
				goOffline();
				
				// retry with the other transport
				if (transport == 0)
					transport = 2;
				else
					transport = 0;
			}
		}
		
		return result;
	}

	private void startRegisterThread() {
		new RegisterThread(this).start();
	}
	
	final void markRegistered() {
		this.registrationDone = true;
	}

	final void answer(CallState session)
	{
		Logger.info("VoiceChat", "answer");

		int result = -1;

		// Recorded even when answering fails, so later RTCP queries still use this id.
		this.currentCallId = session.callId;
		// An id of -1 means the slot holds no call: answerCall is skipped and result stays -1,
		// which leads to the failure branch.
		if (this.currentCallId != -1L) {
			result = this.sipSdk.answerCall(session.callId, false);
		}
	
		Logger.info("VoiceChat", "answerCall end : " + result);
		
		// connected is set before the application is notified, and active is cleared after it.
		if (result == 0) {
			session.connected = true;
			
			this.application.onCallConnected(session);

			session.active = false;
		} else {
			// The slot is reset on failure so that it becomes free again.
			session.reset();
			Logger.error("VoiceChat", session.getName() + ": failed to answer call !");
		}
	}
}
