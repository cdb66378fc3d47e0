package com.raltetix.rs.service;

import android.os.Looper;

/**
 * Sends one message to fileTransferHandler, then runs this thread's looper until it is quit.
 */
final class FirstUploadThread extends Thread {
    final AgentService agentService;

    FirstUploadThread(AgentService service) {
        this.agentService = service;
    }

    public final void run() {
        Looper.prepare();
        this.agentService.fileTransferHandler.sendEmptyMessage(0);

        Looper.loop();
    }
}
