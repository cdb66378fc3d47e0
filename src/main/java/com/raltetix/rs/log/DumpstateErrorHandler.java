/*
 * For each message, shows the dumpstate file-creation error string in a dialog together with that
 * message, then sends a packet through the engine host.
 */
package com.raltetix.rs.log;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.connection.EngineBinder;

final class DumpstateErrorHandler extends Handler {
    DumpstateErrorHandler() {
    }

    @Override
    public final void handleMessage(Message msg) {
        AppUtils.showDialogMessage(AppUtils.getString(R.string.dumpstate_filecreation_error), msg);
        EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 233);
    }
}
