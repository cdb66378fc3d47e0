package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

/**
 * Any message calls finishActivity on the handler's thread.
 */
final class CloseFinishHandler extends Handler
{
    final CloseActivity activity;
    
    CloseFinishHandler(final CloseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        this.activity.showReconnecting();
    }
}
