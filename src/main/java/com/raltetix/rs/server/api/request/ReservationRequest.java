package com.raltetix.rs.server.api.request;

import com.raltetix.app.AppState;
import com.raltetix.rs.callback.ResultCallback;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.gate.HttpQuery;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.server.api.request.params.ReservationCancelParams;

import org.json.JSONObject;

/**
 * Sends a reservation request to the gateway (AppState.address) on its own thread and tells the
 * callback, on that thread, the retcode and whether it was 100. A failed request reports -1.
 */
public final class ReservationRequest {
	private ReservationCancelParams params;

	public final void setParams(ReservationCancelParams params, String reservationId) {
		params.reservationId = reservationId;
		this.params = params;
	}

	public final void execute(final ResultCallback callback) {
		new Thread() {
			@Override
			public void run() {
				int retcode = -1;
				try {
					GateInfo.loadSettings();
					String url = AppUtils.normalizeUrl(AppUtils.getHttpPrefix() + AppState.address)
							+ ReservationCancelParams.PATH;
					String response = new HttpQuery().post(url, params.build());
					retcode = new JSONObject(response).getInt("retcode");
				} catch (Exception e) {
					Logger.error("ReservationRequest", "reservation request : " + e);
				}
				callback.onResult(retcode, retcode == 100);
			}
		}.start();
	}
}
