/*
 * Timer task that checks a reconnect in progress. If any attempts were counted, it forces the
 * agent service closed, clears the reconnect flag and resets the permission host. It then either
 * retries the bind or stops the engine.
 */
package com.raltetix.rs.connection;

import com.raltetix.rs.log.Logger;
import com.raltetix.rs.connection.host.PermissionHost;

import java.util.TimerTask;

final class ReconnectCheckTask extends TimerTask {
    final EngineBinder binder;

    ReconnectCheckTask(EngineBinder engineBinder) {
        this.binder = engineBinder;
    }

    @Override
    public final void run() {
        Logger.debug("ServiceBind", "check reconnecting");
        // With zero attempts counted, the task only logs.
        if (this.binder.reconnectAttempts > 0) {
            EngineBinder.closeAgentService();
            Logger.debug("ServiceBind", "force disconnect");
            EngineBinder.reconnectFlag = false;
            PermissionHost.reset();
            // After a forced close, the bind is retried on the existing instance. Otherwise the
            // engine is stopped.
            if (EngineBinder.forceClosed) {
                if (EngineBinder.getOrCreateInstance(null) != null) {
                    EngineBinder.getOrCreateInstance(null).retryBind();
                    return;
                }
                return;
            }
            EngineBinder.closeAgentIfActive();
        }
    }
}
