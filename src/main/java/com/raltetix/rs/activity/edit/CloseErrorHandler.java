/*
 * Whenever the close screen gets an error message, hides progress and shows message.obj, which
 * must be a String, in a system-error dialog with id 1000.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.rs.activity.huawei.R;

final class CloseErrorHandler extends Handler
{
    final CloseActivity activity;
    
    CloseErrorHandler(final CloseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        Log.e(this.activity.logTag, "errorHandler");
        this.activity.sendProgressMessage(false);
        this.activity.postDialog(this.activity.getString(R.string.system_error), (String)message.obj, this.activity.getString(R.string.common_confirm), 1000);
    }
}
