/*
 * Holds the settings of one remote control session as public fields with defaults, which callers
 * fill in and then copy into an OptionMap with pushOptions. pushOptions writes each engine setting
 * under its own key, adds fssl and screenchannel entries depending on fsslMode and
 * screenChannelFlag, and commits the map once at the end. The constructor gives each instance a
 * random rpcServerKey.
 */
package com.raltetix.rs.gate;

import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.log.OptionMap;

import java.security.SecureRandom;

public final class RemoteCallOption {
	private final String tag = "RemoteCallOption";
	public boolean isUnicode = false;
	public int mainMsgWnd = 0;
	public int msgCode = 0;
	public int IEHandle = 0;
	public int IEPID = 0;
	public int productCode = 0;
	/**
	 * The constructor replaces this 0 with a random value.
	 */
	public long rpcServerKey = 0l;
	public long mainServerKey = 0;
	public String roomID = "";
	public String viewerGUID = "";
	public String viewerAddress = "";
	public String viewerIP = "";
	public int viewerPort = 0;
	public String vHubAddress = "";
	public String vHubIP = "";
	public int vHubPort = 0;
	public boolean isAutoCAM = false;
	public boolean isAutoProxy = false;
	public boolean isUseProxy = false;
	public String proxyAddress = "";
	public int proxyPort = 0;
	public String proxyUserIden = "";
	public String proxyCredential = "";
	public boolean isUseApproval = false;
	public int controlCode = 0;
	public int kbdMouseState = 0;
	public boolean isUsePincode = false;
	public int reconnectFlag = 0;
	public int reconnectCheckPID = 0;
	public int pincode = 0;
	public boolean isDeleteAfterRemoteControl = false;
	/**
	 * These string fields, down to userInfo, start as null and are passed to options as null
	 * unless a caller sets them.
	 */
	public String viewerID;
	public String viewerName;
	public String endMsgPageURL;
	public String customEndPageURL;
	public String closeSessionPageURL;
	public String customChatURL;
	public String connectPageURL;
	public String rebootReconnectPageURL;
	public String userInfo;
	public int hostType = 0;
	public int guideDlgType = 0;
	public int guideDlgNotMin = 0;
	public int controlMsgHide = 0;
	public boolean isReserved = false;
	/**
	 * Defaults to true, unlike the other flags, so SSL stays on unless a caller turns it off.
	 */
	public boolean isUseSSL = true;
	public String encryptKey = null;
	public boolean isUseCRC = false;
	public int engineMode = 0;
	public boolean isNotUsePopupMenu = false;
	public boolean isChatWindowOpened = false;
	public boolean isTerminalService = false;
	public boolean isLogFileRecord = false;
	public int addSessionKey = 0;
	public String updateServerAddress = "";
	public int updateServerPort = 0;
	public String updateWorkDirectory = "";
	public int startSessionID = 0;
	public String APIRPCServer = "";
	public String rsfxPlayerSetup = "";
	public boolean serverRecord = false;

	public int fsslMode = 0;
	// Session settings GateInfo keeps with the options; they are not part of the engine's option
	// text that pushOptions writes.
	public boolean initFlag;
	public boolean resetFlag;
	public boolean privacy;
	public boolean localRecordClient;
	public String optionText;
	public int delayValue;
	public boolean extraFlag;
	public boolean enableFlag;
	public String deviceInfo;
	/**
	 * The map sees no field changes until pushOptions runs again.
	 */
	public OptionMap options = new OptionMap();
	
	public RemoteCallOption() {
		// nextInt(1000000) gives a value from 0 to 999999, widened to long.
		rpcServerKey = new SecureRandom().nextInt(1000000);
	}
	
	/**
	 * Writes every field under a fixed key and then commits. Returns false, without committing,
	 * when any of it throws.
	 */
	public final boolean pushOptions() {
		try {
			options.put("isUnicode", isUnicode);
			options.put("mainMsgWnd", mainMsgWnd);
			options.put("msgCode", msgCode);
			options.put("IEHandle", IEHandle);
			options.put("IEPID", IEPID);
			options.put("productCode", productCode);
			options.put("rpcServerKey", rpcServerKey);
			options.put("mainServerKey", mainServerKey);
			options.put("roomID", roomID);
			options.put("viewerGUID", viewerGUID);
			options.put("viewerAddress", viewerAddress);
			options.put("viewerIP", viewerIP);
			options.put("viewerPort", viewerPort);
			options.put("vHubAddress", vHubAddress);
			options.put("vHubIP", vHubIP);
			options.put("vHubPort", vHubPort);
			options.put("isAutoCAM", isAutoCAM);
			options.put("isAutoProxy", isAutoProxy);
			options.put("isUseProxy", isUseProxy);
			options.put("proxyAddress", proxyAddress);
			options.put("proxyPort", proxyPort);
			options.put("proxyUserIden", proxyUserIden);
			options.put(AppUtils.decodeString("cHYbgXiPQZDng28kHT=="), proxyCredential);
			options.put("isUseApproval", isUseApproval);
			options.put("controlCode", controlCode);
			options.put("kbdMouseState", kbdMouseState);
			options.put("isUsePincode", isUsePincode);
			options.put("reconnectFlag", reconnectFlag);
			options.put("reconnectCheckPID", reconnectCheckPID);
			options.put("pincode", pincode);
			options.put("isDeleteAfterRemoteControl", isDeleteAfterRemoteControl);
			options.put("viewerID", viewerID);
			options.put("viewerName", viewerName);
			options.put("endMsgPageURL", endMsgPageURL);
			options.put("customEndPageURL", customEndPageURL);
			options.put("closeSessionPageURL", closeSessionPageURL);
			options.put("customChatURL", customChatURL);
			options.put("connectPageURL", connectPageURL);
			options.put("rebootReconnectPageURL", rebootReconnectPageURL);
			options.put("userInfo", userInfo);
			options.put("hostType", hostType);
			options.put("guideDlgType", guideDlgType);
			options.put("guideDlgNotMin", guideDlgNotMin);
			options.put("controlMsgHide", controlMsgHide);
			options.put("isUseSSL", isUseSSL);
			options.put("encryptKey", encryptKey);
			options.put("isUseCRC", isUseCRC);
			options.put("engineMode", engineMode);
			options.put("isNotUsePopupMenu", isNotUsePopupMenu);
			options.put("isChatWindowOpened", isChatWindowOpened);
			options.put("isTerminalService", isTerminalService);
			options.put("isLogFileRecord", isLogFileRecord);
			options.put("addSessionKey", addSessionKey);
			options.put("updateServerAddress", updateServerAddress);
			options.put("updateServerPort", updateServerPort);
			options.put("updateWorkDirectory", updateWorkDirectory);
			options.put("startSessionID", startSessionID);
			options.put("APIRPCServer", APIRPCServer);
			options.put("rsfxPlayerSetup", rsfxPlayerSetup);
			options.put("serverRecord", serverRecord);

			// fssl is written as 1 only when fsslMode is left at 0; any other fsslMode writes no
			// fssl key at all.
			if (fsslMode == 0) {
				Logger.info(tag, "f.s. : 1");
				options.put("fssl", 1);
			}
			
			// When screenChannelFlag is true, screenchannel is written as 0; when it is false, no
			// screenchannel key is written.
			if (screenChannelFlag) {
				Logger.error(tag, "vdo : " + screenChannelFlag);
				options.put("screenchannel", 0);
			}
			
			options.commit();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Package-visible, so code in this package can set it directly; it defaults to false.
	 */
	boolean screenChannelFlag;
	private void setScreenChannelFlag(boolean screenChannelFlag) {
		this.screenChannelFlag = screenChannelFlag;
	}
}
