/*
 * Does nothing when run, and the stored activity is never read.
 */
package com.raltetix.rs.activity.edit;

final class EmptyRunnable implements Runnable
{
    final ChattingActivity activity;
    
    EmptyRunnable(final ChattingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
    }
}
