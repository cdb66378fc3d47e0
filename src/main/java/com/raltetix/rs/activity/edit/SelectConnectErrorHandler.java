/*
 * Reports an error from SelectConnectActivity: hides progress and posts a single-button system
 * error dialog whose body is the String in msg.obj.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.activity.huawei.R;

final class SelectConnectErrorHandler extends Handler {
    final SelectConnectActivity activity;

    SelectConnectErrorHandler(SelectConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Log.e(this.activity.logTag, "errorHandler");
        this.activity.sendProgressMessage(false);
        Log.i(this.activity.logTag, "errorHandler" + ((String) msg.obj));
        // Tag 1001 is the same one SelectConnectResponseHandler uses for its error dialogs.
        this.activity.postDialog(this.activity.getString(R.string.system_error), (String) msg.obj, this.activity.getString(R.string.common_confirm), 1001);
    }
}
