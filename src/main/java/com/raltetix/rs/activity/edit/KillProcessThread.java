/*
 * Waits about half a second, going on even if the wait is interrupted, then logs and kills the
 * app's own process from its own thread.
 */
package com.raltetix.rs.activity.edit;

import android.os.Process;

import com.raltetix.rs.log.Logger;

final class KillProcessThread extends Thread
{
    final CloseActivity activity;
    
    KillProcessThread(final CloseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        try {
            sleep(500L);
        }
        catch (InterruptedException ex) {}
        Logger.error(this.activity.logTag, "kill self");
        Process.killProcess(Process.myPid());
    }
}
