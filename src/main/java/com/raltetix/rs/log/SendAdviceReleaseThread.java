/*
 * Background task that clears the shared connection key and accepts a support request for a key
 * through GateInfo, then reports success to the callback. Any exception makes the result false and
 * logs its full stack trace. When a handler is set, the exception text is also forwarded to it.
 */
package com.raltetix.rs.log;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.callback.ResultCallback;
import com.raltetix.rs.gate.GateInfo;

final class SendAdviceReleaseThread extends Thread {
    private final ResultCallback resultCallback;
    private final Activity activity;
    private final String key;
    private final Handler handler;

    SendAdviceReleaseThread(ResultCallback resultCallback, Activity activity, String key, Handler handler) {
        this.resultCallback = resultCallback;
        this.activity = activity;
        this.key = key;
        this.handler = handler;
    }

    @Override
    public final void run() {
        boolean returnValue = true;
        GateInfo.getInstance().connectionKey = null;
        try {
            // Nothing is taken from this call, so success here means only that no exception was
            // thrown.
            GateInfo.getInstance().acceptSupportRequest(this.key);
        } catch (Exception e) {
            Logger.e(AppUtils.TAG, Log.getStackTraceString(e));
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
            // The log shows GateInfo's connection number after the call, not a return code.
            Logger.info(AppUtils.TAG, "sendAdvice retCode : " + GateInfo.getInstance().getConnNo());
            if (this.resultCallback != null) {
                this.resultCallback.onResult(0, returnValue);
            }
        }
    }
}
