package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards every message unchanged to addMessageFromHandler on the handler's thread.
 */
final class ChattingMessageHandler extends Handler
{
    final ChattingActivity activity;
    
    ChattingMessageHandler(final ChattingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        this.activity.addMessageFromHandler(message);
    }
}
