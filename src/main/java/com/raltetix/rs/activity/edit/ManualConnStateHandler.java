/*
 * Applies a connection state message to ManualConnActivity: what == 1 enables the access code
 * field and hides progress, and any other value disables the field and shows progress.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.app.AppState;

final class ManualConnStateHandler extends Handler {
    final ManualConnActivity activity;

    ManualConnStateHandler(ManualConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        boolean enabled = false;
        if (msg.what == 1) {
            enabled = true;
        }
        // updateConnectState is called only while AppState.syncConnectState is set; the field and
        // the progress indicator are updated either way.
        if (AppState.syncConnectState) {
            ManualConnActivity.updateConnectState(this.activity, enabled);
        }
        this.activity.findViewById(R.id.accesscode).setEnabled(enabled);
        this.activity.setProgressVisible(!enabled);
    }
}
