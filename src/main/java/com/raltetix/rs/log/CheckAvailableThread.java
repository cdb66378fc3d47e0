/*
 * Background task that clears the shared connection key, asks GateInfo for business times for a
 * key and type, and reports through the callback whether the call threw. Errors also go to the
 * handler as a message whose obj holds the exception text.
 */
package com.raltetix.rs.log;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.callback.ResultCallback;
import com.raltetix.rs.gate.GateInfo;

final class CheckAvailableThread extends Thread {
    private final ResultCallback resultCallback;
    private final Activity activity;
    private final String key;
    private final int type;
    private final Handler handler;

    CheckAvailableThread(ResultCallback resultCallback, Activity activity, String key, int type, Handler handler) {
        this.resultCallback = resultCallback;
        this.activity = activity;
        this.key = key;
        this.type = type;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // retCode stays -1 when loadBusinessTimes throws, so the log line in finally shows -1 for
        // a failed call.
        int retCode = -1;
        boolean returnValue = true;
        GateInfo.getInstance().connectionKey = null;
        try {
            retCode = GateInfo.getInstance().loadBusinessTimes(this.key, this.type);
        } catch (Exception e) {
            Logger.e(AppUtils.TAG, e.getLocalizedMessage());
            returnValue = false;
            if (this.handler != null) {
                Message msg = Message.obtain();
                msg.obj = e.getMessage();
                if (msg.obj == null) {
                    msg.obj = "Unknown Error";
                }
                this.handler.sendMessage(msg);
            }
        } finally {
            Log.i(AppUtils.TAG, "getCheckAvailable retCode : " + retCode);
            if (this.resultCallback != null) {
                // The callback gets code 0, with true unless an exception was caught; retCode
                // itself is only logged and never passed on.
                this.resultCallback.onResult(0, returnValue);
            }
        }
    }
}
