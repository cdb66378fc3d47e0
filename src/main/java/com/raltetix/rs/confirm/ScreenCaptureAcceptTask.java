package com.raltetix.rs.confirm;

import com.raltetix.rs.connection.EngineBinder;

final class ScreenCaptureAcceptTask implements Runnable {

    ScreenCaptureAcceptTask() {
    }

    @Override
    public final void run() {
        // The event goes out before the prompt is reported hidden, the same order as the sibling
        // tasks.
        EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(235, 1);
        ConfirmDialogs.reportPromptHidden();
    }
}
