/*
 * Runs the AppUtils pre-start work, waits 1.5 seconds, then runs the post-start work with the
 * activity and both handlers, all off the caller's thread.
 */
package com.raltetix.rs.log;

import android.app.Activity;
import android.os.Handler;

final class DelayedInitThread extends Thread {
    private final Activity activity;
    private final Handler handler;
    private final Handler messageHandler;

    DelayedInitThread(Activity activity, Handler handler, Handler messageHandler) {
        this.activity = activity;
        this.handler = handler;
        this.messageHandler = messageHandler;
    }

    @Override
    public final void run() {
        try {
            AppUtils.runPreStart();
            // If the sleep is interrupted, the stack trace is printed and runPostStart is skipped.
            Thread.sleep(1500);
            AppUtils.runPostStart(this.activity, this.handler, this.messageHandler);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
