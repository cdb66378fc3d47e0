package com.raltetix.rs.service;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.view.ApplicationLockView;
import com.raltetix.rs.confirm.ConfirmDialogs;

final class ViewMessageHandler extends Handler {
    final AgentService agentService;

    ViewMessageHandler(AgentService service) {
        this.agentService = service;
    }

    /**
     * The lock view is dismissed before the dialog opens. msg.obj must be a String.
     */
    public final void handleMessage(Message msg) {
        if (ApplicationLockView.getInstance(this.agentService).isShowing())
            AgentService.dismissLockView(agentService, ApplicationLockView.getInstance(agentService), false);
        ConfirmDialogs.startMobileInfoDialog(this.agentService.service, (String) msg.obj);
    }
}
