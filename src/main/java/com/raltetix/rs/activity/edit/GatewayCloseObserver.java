/*
 * Turns a gateway result into a Message for the close screen's eventHandler. The message's what
 * keeps the result code, and arg1 is 1 on success or 0 on failure.
 */
package com.raltetix.rs.activity.edit;

import android.os.Message;

import com.raltetix.rs.callback.ConnectionObserver;

final class GatewayCloseObserver extends ConnectionObserver
{
    final CloseActivity activity;
    
    GatewayCloseObserver(final CloseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onResult(final int what, final boolean success) {
        final Message message = Message.obtain();
        message.what = what;
        message.arg1 = success ? 1 : 0;
        this.activity.eventHandler.sendMessage(message);
    }
}
