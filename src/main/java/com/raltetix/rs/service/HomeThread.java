package com.raltetix.rs.service;

/**
 * Posts one message to homeHandler. The sending thread needs no looper of its own.
 */
final class HomeThread extends Thread {
    final AgentService agentService;

    HomeThread(AgentService service) {
        this.agentService = service;
    }

    public final void run() {
        this.agentService.homeHandler.sendEmptyMessage(0);
    }
}
