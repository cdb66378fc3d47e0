/*
 * Waits 200 ms on its own thread, then calls postRefresh. Unlike DelayedInitThread, an interrupted
 * sleep skips the refresh and only prints the stack trace.
 */
package com.raltetix.rs.activity.edit;

final class DelayedRefreshThread extends Thread
{
    final ChattingActivity activity;
    
    DelayedRefreshThread(final ChattingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        try {
            sleep(200L);
            this.activity.postRefresh();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
