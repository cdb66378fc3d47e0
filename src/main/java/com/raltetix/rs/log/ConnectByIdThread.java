/*
 * Background task that clears the shared connection key, loads the window list for a key through
 * GateInfo, and passes the return code to the callback along with a success flag. Exceptions are
 * logged and sent to the handler instead, and the callback is then not called at all.
 */
package com.raltetix.rs.log;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.callback.ResultCallback;
import com.raltetix.rs.gate.GateInfo;

final class ConnectByIdThread extends Thread {
    private final Activity activity;
    private final String key;
    private final ResultCallback resultCallback;
    private final Handler handler;

    ConnectByIdThread(Activity activity, String key, ResultCallback resultCallback, Handler handler) {
        this.activity = activity;
        this.key = key;
        this.resultCallback = resultCallback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        GateInfo.getInstance().connectionKey = null;
        try {
            boolean result;
            int retCode = GateInfo.getInstance().loadWindowList(this.key);
            // Only code 100 counts as success. For example, 100 gives (100, true) and any other
            // code gives (code, false).
            if (retCode == 100) {
                result = true;
            } else {
                result = false;
            }
            if (this.resultCallback != null) {
                this.resultCallback.onResult(retCode, result);
            }
        } catch (Exception e) {
            Logger.e(AppUtils.TAG, e.getLocalizedMessage());
            if (this.handler != null) {
                Message msg = Message.obtain();
                msg.obj = e.getMessage();
                if (msg.obj == null) {
                    msg.obj = "Unknown Error";
                }
                this.handler.sendMessage(msg);
            }
        }
    }
}
