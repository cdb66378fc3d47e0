/*
 * Background task that clears the shared connection key and creates a support request from window
 * info, name, contact, content and the device key. It then gives the callback the returned code
 * with a true flag. Exceptions skip the callback and are reported to the handler instead.
 */
package com.raltetix.rs.log;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.callback.ResultCallback;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.ui.WindowInfo;

final class SendAdviceThread extends Thread {
    private final Activity activity;
    private final WindowInfo windowInfo;
    private final String name;
    private final String contact;
    private final String content;
    private final ResultCallback resultCallback;
    private final Handler handler;

    SendAdviceThread(Activity activity, WindowInfo wndInfo, String name, String contact, String content, ResultCallback resultCallback, Handler handler) {
        this.activity = activity;
        this.windowInfo = wndInfo;
        this.name = name;
        this.contact = contact;
        this.content = content;
        this.resultCallback = resultCallback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        GateInfo.getInstance().connectionKey = null;
        try {
            String deviceKey = AppUtils.getDeviceKey();
            int retCode = GateInfo.getInstance().createSupportRequest(this.windowInfo, this.name, this.contact, this.content, deviceKey);
            Log.i(AppUtils.TAG, "sendAdvice retCode : " + retCode);
            if (this.resultCallback != null) {
                // true means only that no exception was thrown; the code is passed through
                // unchecked, unlike the tasks that map only 100 to success.
                this.resultCallback.onResult(retCode, true);
            }
        } catch (Exception e) {
            Logger.e(AppUtils.TAG, e.getLocalizedMessage());
            // arg1 holds the ErrorCodeException code for the handler to branch on, and stays 0 for
            // other exceptions.
            Message msg = Message.obtain();
            msg.obj = e.getMessage();
            if (e instanceof ErrorCodeException) msg.arg1 = ((ErrorCodeException) e).getCode();
            if (msg.obj == null) {
                msg.obj = "Unknown Error";
            }
            if (this.handler != null) {
                this.handler.sendMessage(msg);
            }
        }
    }
}
