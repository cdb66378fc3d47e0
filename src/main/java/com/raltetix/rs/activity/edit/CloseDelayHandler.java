package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

/**
 * Any message calls closeAfterDelay.
 */
final class CloseDelayHandler extends Handler
{
    final CloseActivity activity;
    
    CloseDelayHandler(final CloseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        this.activity.showReconnectView();
    }
}
