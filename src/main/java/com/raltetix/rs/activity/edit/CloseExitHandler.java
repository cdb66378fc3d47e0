/*
 * Any message makes the close screen call exitApp on the handler's thread. The message content is
 * ignored.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class CloseExitHandler extends Handler
{
    final CloseActivity activity;
    
    CloseExitHandler(final CloseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        this.activity.exitApp();
    }
}
