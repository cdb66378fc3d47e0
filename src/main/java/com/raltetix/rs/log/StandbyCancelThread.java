/*
 * Background task that clears the shared connection key, confirms a support request for a key
 * through GateInfo, and hands the boolean outcome to the callback with code 0. Exceptions turn the
 * outcome into false and, when a handler is present, send it the exception text.
 */
package com.raltetix.rs.log;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.callback.ResultCallback;
import com.raltetix.rs.gate.GateInfo;

final class StandbyCancelThread extends Thread {
    private final ResultCallback resultCallback;
    private final Activity activity;
    private final String key;
    private final Handler handler;

    StandbyCancelThread(ResultCallback resultCallback, Activity activity, String key, Handler handler) {
        this.resultCallback = resultCallback;
        this.activity = activity;
        this.key = key;
        this.handler = handler;
    }

    @Override
    public final void run() {
        GateInfo.getInstance().connectionKey = null;
        boolean returnValue = true;
        try {
            returnValue = GateInfo.getInstance().confirmSupportRequest(this.key);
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
            // The log label matches the one in StandbyCancelCheckThread, so the two tasks can't be
            // told apart from this line alone.
            Logger.info(AppUtils.TAG, "standbyCancel : " + returnValue);
            if (this.resultCallback != null) {
                this.resultCallback.onResult(0, returnValue);
            }
        }
    }
}
