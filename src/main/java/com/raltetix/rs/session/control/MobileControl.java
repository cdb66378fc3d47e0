package com.raltetix.rs.session.control;

/**
 * Whether the supporter's side sends mobile control information in this session (a function bit
 * of the gateway's reply, set by GateInfo.applyOptions).
 */
public final class MobileControl {
	public static boolean mobileControlEnabled;

	private MobileControl() {
	}
}
