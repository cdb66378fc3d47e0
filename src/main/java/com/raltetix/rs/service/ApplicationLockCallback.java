package com.raltetix.rs.service;


import com.raltetix.rs.activity.view.ApplicationLockListener;
import com.raltetix.rs.activity.view.ApplicationLockView;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.Logger;

/**
 * Handles OK and Cancel from the application lock view.
 */
final class ApplicationLockCallback implements ApplicationLockListener {
    final AgentService agentService;

    ApplicationLockCallback(AgentService service) {
        this.agentService = service;
    }

    @Override
    public final void onOk(ApplicationLockView alockView) {
        Logger.debug("AgentService", "ApplicationLockView.onOK()");
        // The password is set even when no engine host is available.
        alockView.setPassword(AgentService.lockPassword);
        if ((EngineBinder.getOrCreateInstance(null) != null) &&
                (EngineBinder.getOrCreateInstance(null).engineHost != null)) {
            EngineBinder.getOrCreateInstance(null).engineHost.sendPacket(231, 181);
            // The lock state is cleared only after the tap has been sent.
            AgentService.clearLockState();
        }
    }

    @Override
    public final void onCancel(ApplicationLockView alockView) {
        // Passes true when the lock view is dismissed.
        AgentService.dismissLockView(agentService, alockView, true);
    }
}
