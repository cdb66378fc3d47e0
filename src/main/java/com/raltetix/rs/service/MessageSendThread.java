package com.raltetix.rs.service;

import android.os.Looper;
import android.os.Message;

/**
 * Hands the text to messageHandler as msg.obj, then runs this thread's looper.
 */
final class MessageSendThread extends Thread {
    private final String message;
    final AgentService agentService;

    MessageSendThread(AgentService service, String messageText) {
        this.agentService = service;
        this.message = messageText;
    }

    public final void run() {
        Looper.prepare();
        Message msg = Message.obtain();
        msg.obj = this.message;
        this.agentService.messageHandler.sendMessage(msg);
        Looper.loop();
    }
}
