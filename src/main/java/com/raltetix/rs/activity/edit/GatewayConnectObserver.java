/*
 * Adapts gateway results for BookingActivity. The two empty messages do not say which step
 * answered, so the receiver has to work that out itself, as BookingResultHandler does by reading
 * requestState.
 */
package com.raltetix.rs.activity.edit;

import android.util.Log;

import com.raltetix.rs.callback.ConnectionObserver;

/**
 * Turns a gateway result into message 1 (success) or 0 (failure) on resultHandler. channelType is
 * only logged.
 */
final class GatewayConnectObserver extends ConnectionObserver
{
    final BookingActivity activity;
    
    GatewayConnectObserver(final BookingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onResult(final int channelType, final boolean isSuccess) {
        Log.i("StandByActivity", "ConnectGatewayObserver channelType:" + channelType + " isSuccess:" + isSuccess);
        if (isSuccess) {
            this.activity.resultHandler.sendEmptyMessage(1);
            return;
        }
        this.activity.resultHandler.sendEmptyMessage(0);
    }
}
