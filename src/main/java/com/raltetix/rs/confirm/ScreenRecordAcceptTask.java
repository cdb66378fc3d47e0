package com.raltetix.rs.confirm;

import com.raltetix.rs.connection.EngineBinder;

final class ScreenRecordAcceptTask implements Runnable {
    ScreenRecordAcceptTask() {
    }

    @Override
    public final void run() {
        // The event goes out before the prompt is reported hidden, the same order as the sibling
        // tasks.
        EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(232, 3);
        ConfirmDialogs.reportPromptHidden();
    }
}
