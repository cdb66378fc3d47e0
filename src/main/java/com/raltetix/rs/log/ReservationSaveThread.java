/*
 * Background task that clears the shared connection key and asks GateInfo to reserve a window with
 * name, contact, memo, date and time, then reports the boolean outcome to the callback. Failures
 * are logged and turned into false. When a handler is present, it receives a message carrying the
 * exception text and, for ErrorCodeException, its code.
 */
package com.raltetix.rs.log;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.callback.ResultCallback;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.ui.WindowInfo;

final class ReservationSaveThread extends Thread {
    private final ResultCallback resultCallback;
    private final Activity activity;
    private final WindowInfo windowInfo;
    private final String name;
    private final String contact;
    private final String reserveDate;
    private final String reserveTime;
    private final String memo;
    private final Handler handler;

    ReservationSaveThread(ResultCallback resultCallback, Activity activity, WindowInfo wndInfo, String name, String contact, String reserveDate, String reserveTime, String memo, Handler handler) {
        this.resultCallback = resultCallback;
        this.activity = activity;
        this.windowInfo = wndInfo;
        this.name = name;
        this.contact = contact;
        this.reserveDate = reserveDate;
        this.reserveTime = reserveTime;
        this.memo = memo;
        this.handler = handler;
    }

    @Override
    public final void run() {
        GateInfo.getInstance().connectionKey = null;
        boolean returnValue = true;
        try {
            // Arguments are passed with the memo before the date and time, which differs from the
            // constructor's order.
            returnValue = GateInfo.getInstance().reserveWindow(this.windowInfo, this.name, this.contact, this.memo, this.reserveDate, this.reserveTime);
        } catch (Exception e) {
            Logger.e(AppUtils.TAG, e.getLocalizedMessage());
            returnValue = false;
            if (this.handler != null) {
                Message msg = Message.obtain();
                msg.obj = e.getMessage();
                // arg1 carries the error code so the receiver can branch on it; for other
                // exceptions arg1 stays 0, as set by Message.obtain.
                if (e instanceof ErrorCodeException) msg.arg1 = ((ErrorCodeException) e).getCode();
                if (msg.obj == null) {
                    msg.obj = "Unknown Error";
                }
                this.handler.sendMessage(msg);
            }
        } finally {
            Logger.info(AppUtils.TAG, "sendReservationSave : " + returnValue);
            // The callback receives code 0 and the outcome whether or not reserveWindow threw;
            // this class expects a non-null callback.
            this.resultCallback.onResult(0, returnValue);
        }
    }
}
