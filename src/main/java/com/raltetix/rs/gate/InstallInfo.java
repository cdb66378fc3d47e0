package com.raltetix.rs.gate;

/**
 * Where the gateway says the supporter's side installs its files (GATE100M reply: InstallDir).
 */
public final class InstallInfo {
	final GateInfo gateInfo;
	public String installDir;

	InstallInfo(GateInfo gateInfo) {
		this.gateInfo = gateInfo;
	}
}
