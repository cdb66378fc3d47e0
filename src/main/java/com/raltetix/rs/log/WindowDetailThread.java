/*
 * Background task that clears the shared connection key, loads the URLs of one window through
 * GateInfo, and gives the callback the return code with a success flag. The window is identified
 * by key and window id. Exceptions are logged and sent to the handler, and the callback is then
 * not called.
 */
package com.raltetix.rs.log;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.callback.ResultCallback;
import com.raltetix.rs.gate.GateInfo;

final class WindowDetailThread extends Thread {
    private final Activity activity;
    private final String key;
    private final int windowId;
    private final ResultCallback resultCallback;
    private final Handler handler;

    WindowDetailThread(Activity activity, String key, int windowId, ResultCallback resultCallback, Handler handler) {
        this.activity = activity;
        this.key = key;
        this.windowId = windowId;
        this.resultCallback = resultCallback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        GateInfo.getInstance().connectionKey = null;
        try {
            int retCode = GateInfo.getInstance().loadWindowUrls(this.key, this.windowId);
            Log.i(AppUtils.TAG, "getWindowDetailInfo retCode : " + retCode);
            boolean result = false;
            // Only 100 counts as success: 100 gives (100, true), while any other code, say 0,
            // gives (0, false).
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
                    // getMessage() can return null, so a fixed text keeps the handler from
                    // receiving a null obj.
                    msg.obj = "Unknown Error";
                }
                this.handler.sendMessage(msg);
            }
        }
    }
}
