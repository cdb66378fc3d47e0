/*
 * Background task that clears the shared connection key and uploads a list of files for a key
 * through GateInfo, reporting the upload's boolean result to the callback. An exception turns the
 * result into false and, when a handler is set, sends the handler the exception text.
 */
package com.raltetix.rs.log;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.callback.ResultCallback;
import com.raltetix.rs.gate.GateInfo;

import java.util.ArrayList;

final class ReservationListSaveThread extends Thread {
    private final ResultCallback resultCallback;
    private final Activity activity;
    private final String key;
    private final ArrayList files;
    private final Handler handler;

    ReservationListSaveThread(ResultCallback resultCallback, Activity activity, String key, ArrayList files, Handler handler) {
        this.resultCallback = resultCallback;
        this.activity = activity;
        this.key = key;
        this.files = files;
        this.handler = handler;
    }

    @Override
    public final void run() {
        GateInfo.getInstance().connectionKey = null;
        boolean returnValue = true;
        try {
            // The upload's own return value becomes the result, so the result can be false even
            // when no exception is thrown.
            returnValue = GateInfo.getInstance().uploadFiles(this.key, this.files);
        } catch (Exception e) {
            Logger.e(AppUtils.TAG, e.getMessage());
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
            Log.i(AppUtils.TAG, "sendReservationSave : " + returnValue);
            if (this.resultCallback != null) {
                // Because this runs in finally, a non-null callback hears back on both paths,
                // always with code 0.
                this.resultCallback.onResult(0, returnValue);
            }
        }
    }
}
