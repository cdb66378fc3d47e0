package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

/**
 * Any message shows the manual reconnect as being cancelled.
 */
final class CloseCancelingHandler extends Handler
{
    final CloseActivity activity;
    
    CloseCancelingHandler(final CloseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        this.activity.showCanceling();
    }
}
