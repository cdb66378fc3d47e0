/*
 * Reacts to the outcome of a connection attempt for AutoConnActivity. It cancels polling and
 * reports success or failure to RemoteApiService with a code that depends on remote mode. On retry
 * it posts an AgreementCallback so the agreement dialog is shown.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rs.service.RemoteApiService;

import com.raltetix.app.AppState;
import com.raltetix.rs.callback.ConnectionObserver;
import com.raltetix.rs.gate.GateInfo;

final class ConnectionCallback extends ConnectionObserver {

	final AutoConnActivity activity;
	
	ConnectionCallback(AutoConnActivity activity) {
		this.activity = activity;		
	}

	@Override
	public final void onConnectResult(int resultCode, boolean sessionExist) {

		activity.sendProgressState(true);
		activity.cancelPoll();

		if (sessionExist) {
			if (AppState.remoteMode)
				RemoteApiService.notifyConnected(18);
			else
				RemoteApiService.notifyConnected(12);
		} else {
			if (AppState.remoteMode)
				RemoteApiService.notifyConnectFailed(22);
			else {
				RemoteApiService.notifyConnectFailed(25);
				GateInfo.getInstance().sendRejectUrl();

			}
		}
	}

	@Override
	public final void onRetry() {
		activity.getCallbackHandler().postCallback(new AgreementCallback(this), 0);
	}
}
