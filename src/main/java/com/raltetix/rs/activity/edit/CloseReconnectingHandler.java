/*
 * Runs showReconnecting on the looper of the thread that built the handler, which the no-argument
 * Handler constructor takes from the current thread.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

/**
 * Any message shows the manual reconnect as running.
 */
final class CloseReconnectingHandler extends Handler
{
    final CloseActivity activity;
    
    CloseReconnectingHandler(final CloseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        this.activity.showReconnecting();
    }
}
