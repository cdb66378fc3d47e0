package com.raltetix.rs.service;

import android.os.Looper;

/**
 * Sends one message to chatHandler, then runs this thread's looper until it is quit.
 */
final class ChatThread extends Thread {
    final AgentService agentService;

    ChatThread(AgentService service) {
        this.agentService = service;
    }

    public final void run() {
        Looper.prepare();
        this.agentService.chatHandler.sendEmptyMessage(0);
        Looper.loop();
    }
}
