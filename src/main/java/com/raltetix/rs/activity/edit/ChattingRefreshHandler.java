package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its content, calls addTypeFourMessage on the handler's thread.
 */
final class ChattingRefreshHandler extends Handler
{
    final ChattingActivity activity;
    
    ChattingRefreshHandler(final ChattingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        this.activity.addTypeFourMessage();
    }
}
