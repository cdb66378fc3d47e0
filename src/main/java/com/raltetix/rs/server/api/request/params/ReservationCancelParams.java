package com.raltetix.rs.server.api.request.params;

import com.raltetix.rs.log.OptionMap;

/**
 * The gateway request that cancels a booked support slot: its path after the gateway's address and
 * its form body (the reservation's id and the support type).
 */
public final class ReservationCancelParams {
	public static final String PATH = "client/reservation/cancel";
	public String reservationId;

	public final String build() {
		OptionMap prop = new OptionMap();
		prop.put("reservationId", reservationId);
		prop.put("supportType", Integer.valueOf(4));
		return prop.build();
	}
}
