package com.raltetix.rs.service;

import android.os.Looper;

/**
 * Sends one message to chattingExitHandler, then runs this thread's looper until it is quit.
 */
final class ChatExitThread extends Thread {
    final AgentService agentService;

    ChatExitThread(AgentService service) {
        this.agentService = service;
    }

    public final void run() {
        Looper.prepare();
        this.agentService.chattingExitHandler.sendEmptyMessage(0);
        Looper.loop();

    }
}
