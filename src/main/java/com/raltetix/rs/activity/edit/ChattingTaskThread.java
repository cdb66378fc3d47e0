/*
 * Calls ConfirmDialogs.reportPromptShown on its own thread. The stored activity is never read by
 * run.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rs.confirm.ConfirmDialogs;

final class ChattingTaskThread extends Thread
{
    final ChattingActivity activity;
    
    ChattingTaskThread(final ChattingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        ConfirmDialogs.reportPromptShown();
    }
}
