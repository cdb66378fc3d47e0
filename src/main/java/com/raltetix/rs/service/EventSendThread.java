package com.raltetix.rs.service;

import android.os.Looper;

/**
 * Sends eventId as msg.what to eventHandler, then runs this thread's looper.
 */
final class EventSendThread extends Thread {
    private final int eventId;
    final AgentService agentService;

    EventSendThread(AgentService service, int what) {
        this.agentService = service;
        this.eventId = what;
    }

    public final void run() {
        Looper.prepare();
        this.agentService.eventHandler.sendEmptyMessage(this.eventId);
        Looper.loop();
    }
}
