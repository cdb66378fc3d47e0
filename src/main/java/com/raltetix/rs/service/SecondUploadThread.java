package com.raltetix.rs.service;

import android.os.Looper;

/**
 * Sends one message to secondHandler, then runs this thread's looper until it is quit.
 */
final class SecondUploadThread extends Thread {
    final AgentService agentService;

    SecondUploadThread(AgentService service) {
        this.agentService = service;
    }

    public final void run() {
        Looper.prepare();
        this.agentService.secondHandler.sendEmptyMessage(0);

        Looper.loop();
    }
}
