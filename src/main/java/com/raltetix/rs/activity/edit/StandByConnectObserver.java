/*
 * Relays stand-by connection outcomes for StandByActivity. A result sends 1 or 0 to
 * callbackHandler and reports an event or error code to RemoteApiService, chosen by
 * AppState.autoConnect; a confirmation request is posted as a StandByConfirmCallback.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rs.service.RemoteApiService;

import com.raltetix.app.AppState;
import com.raltetix.rs.callback.ConnectionObserver;

final class StandByConnectObserver extends ConnectionObserver {
    final StandByActivity activity;

    StandByConnectObserver(StandByActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int state, boolean isSuccess) {
        this.activity.callbackHandler.sendEmptyMessage(isSuccess ? 1 : 0);
        // Success reports event 18 with autoConnect set and 12 without; failure reports error 22
        // or 25 the same way.
        if (isSuccess) {
            if (AppState.autoConnect) {
                RemoteApiService.notifyEvent(18);
            } else {
                RemoteApiService.notifyEvent(12);
            }
        } else if (AppState.autoConnect) {
            RemoteApiService.notifyError(22);
        } else {
            RemoteApiService.notifyError(25);
        }
    }

    private void setButtonsEnabled(boolean enabled) {
        this.activity.bookingButton.setEnabled(enabled);
        this.activity.cancelButton.setEnabled(enabled);
    }

    @Override
    public final void onConfirmRequired() {
        this.activity.getCallbackHandler().postCallback(new StandByConfirmCallback(this), 0);
    }
}
