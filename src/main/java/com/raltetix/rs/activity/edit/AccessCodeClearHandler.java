/*
 * Empties the accesscode field of ManualConnActivity whenever it receives a message; the message's
 * contents are never read.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.raltetix.rs.activity.huawei.R;

final class AccessCodeClearHandler extends Handler {
    final ManualConnActivity activity;

    AccessCodeClearHandler(ManualConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        EditText eText = (EditText) this.activity.findViewById(R.id.accesscode);
        eText.setText("");
    }
}
