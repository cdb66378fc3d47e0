/*
 * Re-enables input on ManualConnActivity and shows the message text as a toast.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.log.AppUtils;

final class ManualConnResultHandler extends Handler {
    final ManualConnActivity activity;

    ManualConnResultHandler(ManualConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.setInputEnabled(true);
        // msg.obj must hold a String; any other type throws ClassCastException at this cast.
        AppUtils.showToast((String) msg.obj);
    }
}
