/*
 * Starts a SelectConnectActivity request for the state code in msg.what. Only state 10 issues
 * anything: it shows progress, disables the buttons and requests the window list, and
 * SelectConnectResponseHandler later reverses the progress and button changes.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.app.AppState;
import com.raltetix.rs.log.AppUtils;

/**
 * Stores the requested state in the activity so the response handler can tell which request is
 * answering.
 */
final class SelectConnectRequestHandler extends Handler {
    final SelectConnectActivity activity;

    SelectConnectRequestHandler(SelectConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Log.d(this.activity.logTag, "webRequrestHandler  msg.what : " + msg.what);
        // Set before the switch, so even unhandled codes replace the previous state.
        this.activity.state = msg.what;
        AppUtils.clearPending();
        switch (this.activity.state) {
            case 10:
                this.activity.sendProgressMessage(true);
                this.activity.buttonsEnabled = false;
                // The result comes back through connectObserver and connectHandler, and the
                // request uses AppState.windowListParam.
                AppUtils.requestWindowList(this.activity.activity, this.activity.connectObserver, this.activity.connectHandler, AppState.windowListParam);
                return;
            default:
        }
    }
}
