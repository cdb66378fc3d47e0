package com.raltetix.rs.service;

import android.os.Looper;

/**
 * Sends one message to settingsHandler, then runs this thread's looper until it is quit.
 */
final class SettingsThread extends Thread {
    final AgentService agentService;

    SettingsThread(AgentService service) {
        this.agentService = service;
    }

    public final void run() {
        Looper.prepare();
        this.agentService.settingsHandler.sendEmptyMessage(0);

        Looper.loop();
    }
}
