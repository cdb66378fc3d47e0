package com.raltetix.rs.confirm;

import com.raltetix.rs.connection.EngineBinder;

final class ScreenCaptureRejectTask implements Runnable {

    ScreenCaptureRejectTask() {
    }

    @Override
    public final void run() {
        // The event goes out before the prompt is reported hidden, the same order as the sibling
        // tasks.
        EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(235, 2);
        ConfirmDialogs.reportPromptHidden();
    }
}
