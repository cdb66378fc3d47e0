/*
 * Background task that checks a window's state through the static GateInfo.checkWindowState and
 * reports the code and a success flag to the callback. Exceptions are logged and forwarded to the
 * handler, and in that case the callback is skipped.
 */
package com.raltetix.rs.log;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.callback.ResultCallback;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.ui.WindowInfo;

final class ConnectStateThread extends Thread {
    private final Activity activity;
    private final WindowInfo windowState;
    private final ResultCallback resultCallback;
    private final Handler handler;

    ConnectStateThread(Activity activity, WindowInfo windowState, ResultCallback resultCallback, Handler handler) {
        this.activity = activity;
        this.windowState = windowState;
        this.resultCallback = resultCallback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            GateInfo instance = GateInfo.getInstance();
            // The check is a static call, and this task leaves the shared connection key
            // untouched, unlike the tasks that clear it first.
            int retCode = GateInfo.checkWindowState(this.windowState);
            boolean result = false;
            // Only 100 maps to true; the raw code is still handed to the callback so it can tell
            // other codes apart.
            if (retCode == 100) {
                result = true;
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
