package com.raltetix.rs.gate;

/**
 * The update server the gateway names for this session (GATE100M reply: UpdateGroup,
 * UpdateServerAddr, UpdateServerPort, WorkDir, AllowNewUpdate).
 */
public final class UpdateInfo {
	final GateInfo gateInfo;
	public String updateGroup;
	public String serverAddr;
	public int serverPort;
	public String workDir;
	public boolean allowNewUpdate;

	UpdateInfo(GateInfo gateInfo) {
		this.gateInfo = gateInfo;
	}
}
