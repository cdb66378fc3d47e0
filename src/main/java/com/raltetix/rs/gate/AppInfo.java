package com.raltetix.rs.gate;

/**
 * The session the gateway hands out (GATE100M reply): room, agent and guid, the product and its
 * service type (GateInfo.type_call, type_help, type_sale), the session and update servers, and the
 * pages shown at start, connect and reconnect.
 */
public final class AppInfo {
	final GateInfo gateInfo;
	public int applicationType;
	public String roomId;
	public String agentId;
	public String guid;
	public String productKey;
	public int serviceType;
	public String sessionServer;
	public int sessionPort;
	public String updateServer;
	public int updatePort;
	public String initPageUrl;
	public String connectPageUrl;
	public String reconnectPageUrl;

	AppInfo(GateInfo gateInfo) {
		this.gateInfo = gateInfo;
	}
}
