package com.raltetix.rs.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

/**
 * Opens the chat screen in exit mode.
 */
final class ChattingExitHandler extends Handler {
    final AgentService agentService;

    ChattingExitHandler(AgentService service) {
        this.agentService = service;
    }

    public final void handleMessage(Message msg) {
        Logger.debug("AgentService", "chat_exitActivityHandler");
        Intent intent = new Intent(AppUtils.appContext, ChattingActivity.class);
        intent.putExtra("type", "exit");
        // A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        agentService.startActivity(intent);
    }
}
