package com.raltetix.core;

/**
 * Options of the current support session, set from the gateway's reply (GateInfo.applyOptions and
 * requestGate) and read by the screens and the session.
 */
public final class CoreVariables {
	public static String connectPageUrl;
	public static String sendFileSize;
	public static boolean privacyOption;
	public static boolean serverRecordOption;
	public static boolean rcpOptAutoReconnect;
	public static boolean rcpFuncReceiveMobileControlInfo;
	public static boolean rcpOptBit19;
	public static boolean fileTransferAgreeOption;
	public static boolean appLockOption;
	public static boolean chattingOption;
	public static boolean priorAgreeOption;
	public static boolean adbDumpStateOption;
	public static boolean adbDumpStateAgreeOption;

	private CoreVariables() {
	}
}
