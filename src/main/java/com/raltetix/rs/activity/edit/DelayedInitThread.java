package com.raltetix.rs.activity.edit;

final class DelayedInitThread extends Thread
{
    final ChattingActivity activity;
    
    DelayedInitThread(final ChattingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // Waits 200 ms first. An interrupted sleep still goes on to postEmpty.
        try {
            sleep(200L);
        }
        catch (Exception ex) {}
        this.activity.postEmpty();
    }
}
