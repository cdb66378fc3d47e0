package com.raltetix.rs.gate;

/**
 * The product description and whether the agent and host logs are recorded (GATE100M reply).
 */
public final class ProductInfo {
	final GateInfo gateInfo;
	public String productDesc;
	public boolean agentLogRecord;
	public boolean hostLogRecord;

	ProductInfo(GateInfo gateInfo) {
		this.gateInfo = gateInfo;
	}
}
