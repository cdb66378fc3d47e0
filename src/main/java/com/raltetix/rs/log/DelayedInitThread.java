package com.raltetix.rs.log;

import android.app.Activity;
import android.os.Handler;

/**
 * Runs the pre-start step, waits, then runs the post-start step with both handlers.
 */
final class DelayedInitThread extends Thread {
    private final Activity activity;
    private final Handler handler;
    private final Handler secondHandler;

    DelayedInitThread(Activity activity, Handler handler, Handler secondHandler) {
        this.activity = activity;
        this.handler = handler;
        this.secondHandler = secondHandler;
    }

    @Override
    public final void run() {
        try {
            AppUtils.runPreStart();
            // 1.5 s pause. If interrupted here, the post-start step never runs.
            Thread.sleep(1500);
            AppUtils.runPostStart(this.activity, this.handler, this.secondHandler);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
