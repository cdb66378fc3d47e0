// Stand-in for the PortSIP VoIP SDK (com.portsip.PortSipSdk), which no package registry serves.
// Only the members the voice chat code calls. It holds no licence: setLicenseKey always refuses
// (-60087), and an unlicensed SDK neither registers nor answers calls, so voice chat fails as it
// does on a device without a valid licence. No audio is handled.
package com.portsip;

import android.content.Context;

public class PortSipSdk {
	/** The answer to a licence key that is not accepted. */
	public static final int ERROR_LICENSE = -60087;

	private boolean created;
	private boolean initialized;
	private boolean licensed;
	private final java.util.ArrayList<Integer> codecs = new java.util.ArrayList<Integer>();

	public void CreateCallManager(Context context) {
		created = true;
	}

	public void DeleteCallManager() {
		created = false;
		initialized = false;
	}

	public int initialize(int transport, int logLevel, String logPath, int maxLines, String agent,
			int audioDeviceLayer, int videoDeviceLayer) {
		initialized = created;
		return initialized ? 0 : -1;
	}

	public int setLicenseKey(String key) {
		licensed = false;
		return ERROR_LICENSE;
	}

	public int setUser(String userName, String displayName, String authName, String password,
			String userDomain, int localPort, String sipServer, String serverPassword, int serverPort,
			String stunServer, int stunPort, String outboundServer, int outboundPort) {
		return initialized && userName != null && userName.length() > 0 ? 0 : -1;
	}

	public int registerServer(int expires, int retryTimes) {
		return licensed ? 0 : ERROR_LICENSE;
	}

	public boolean isRegistered() {
		return false;
	}

	public int unRegisterServer() {
		return 0;
	}

	public void clearAudioCodec() {
		codecs.clear();
	}

	public int addAudioCodec(int codec) {
		codecs.add(codec);
		return 0;
	}

	public int enableVAD(boolean enable) { return 0; }

	public int enableAEC(int mode) { return 0; }

	public int enableANS(int mode) { return 0; }

	public int enableAGC(int mode) { return 0; }

	public int enableCNG(boolean enable) { return 0; }

	public int setLoudspeakerStatus(boolean enable) { return 0; }

	public int answerCall(long sessionId, boolean video) {
		return licensed ? 0 : ERROR_LICENSE;
	}

	public int rejectCall(long sessionId, int code) { return 0; }

	public int hangUp(long sessionId) { return 0; }

	public int getAudioRtcpStatistics(long sessionId, int[] stats) {
		return ERROR_LICENSE;
	}
}
