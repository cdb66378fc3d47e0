/*
 * Waits one second off the UI thread, then opens AutoConnActivity from IntroActivity and finishes
 * IntroActivity.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;

final class IntroLaunchThread extends Thread {
    final IntroActivity activity;

    private IntroLaunchThread(IntroActivity introActivity) {
        this.activity = introActivity;
    }

    @Override
    public final void run() {
        try {
            sleep(1000);
            Intent i = new Intent(this.activity, AutoConnActivity.class);
            this.activity.startActivity(i);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Runs even after an interrupt, in which case IntroActivity closes without
        // AutoConnActivity having been started.
        this.activity.finish();
    }
}
