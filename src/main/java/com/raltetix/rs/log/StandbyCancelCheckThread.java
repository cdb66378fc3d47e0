/*
 * Background task that sends an agree/reject for a key through GateInfo and passes the boolean
 * result to the callback with code 0, or false if an exception occurs. Unlike StandbyCancelThread,
 * it does not clear the shared connection key first.
 */
package com.raltetix.rs.log;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.callback.ResultCallback;
import com.raltetix.rs.gate.GateInfo;

final class StandbyCancelCheckThread extends Thread {
    private final ResultCallback resultCallback;
    private final Activity activity;
    private final String key;
    private final Handler handler;

    StandbyCancelCheckThread(ResultCallback resultCallback, Activity activity, String key, Handler handler) {
        this.resultCallback = resultCallback;
        this.activity = activity;
        this.key = key;
        this.handler = handler;
    }

    @Override
    public final void run() {
        boolean returnValue = true;
        try {
            // A false return and a thrown exception both give false, but only the exception sends
            // the handler a message.
            returnValue = GateInfo.getInstance().agreeReject(this.key);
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
            Logger.info(AppUtils.TAG, "standbyCancel : " + returnValue);
            if (this.resultCallback != null) {
                this.resultCallback.onResult(0, returnValue);
            }
        }
    }
}
