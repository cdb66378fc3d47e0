/*
 * Turns a gateway connection result into a Message and sends it to SelectConnectActivity's
 * eventHandler, so the result is handled on that handler's thread.
 */
package com.raltetix.rs.activity.edit;

import android.os.Message;
import android.util.Log;

import com.raltetix.rs.callback.ConnectionObserver;

final class ConnectGatewayObserver extends ConnectionObserver {
    final SelectConnectActivity activity;

    ConnectGatewayObserver(SelectConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int state, boolean isSuccess) {
        // Logs the activity's stored state, not the state argument.
        Log.i("WindowIntroActivity", "ConnectGatewayObserver state:" + this.activity.state + " isSuccess:" + isSuccess);
        Message msg = Message.obtain();
        // what carries the reported state and arg1 the outcome, 1 for success and 0 for failure.
        msg.what = state;
        msg.arg1 = isSuccess ? 1 : 0;
        this.activity.eventHandler.sendMessage(msg);
    }
}
