/*
 * Calls ConfirmDialogs.reportPromptHidden on its own thread. The stored owner listener is never
 * read by run.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rs.confirm.ConfirmDialogs;

final class ChattingStopThread extends Thread
{
    final ChattingStopClickListener owner;
    
    ChattingStopThread(final ChattingStopClickListener owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        ConfirmDialogs.reportPromptHidden();
    }
}
