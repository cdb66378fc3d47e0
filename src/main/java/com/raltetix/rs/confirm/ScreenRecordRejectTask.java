package com.raltetix.rs.confirm;

import com.raltetix.rs.applock.OperationRecord;
import com.raltetix.rs.connection.EngineBinder;

final class ScreenRecordRejectTask implements Runnable {

    ScreenRecordRejectTask() {
    }

    @Override
    public final void run() {
        EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(232, 4);
        ConfirmDialogs.reportPromptHidden();
        // Unlike the other report tasks, this one also records operation 20, after hiding the
        // prompt.
        OperationRecord.getInstance().recordEvent(20);
    }
}
