package com.raltetix.rs.service;

import android.os.Looper;

/**
 * Sends one message to secondFileTransferHandler, then runs this thread's looper until it is quit.
 */
final class SecondUploadThread extends Thread {
    final AgentService agentService;

    SecondUploadThread(AgentService service) {
        this.agentService = service;
    }

    public final void run() {
        Looper.prepare();
        this.agentService.secondFileTransferHandler.sendEmptyMessage(0);

        Looper.loop();
    }
}
