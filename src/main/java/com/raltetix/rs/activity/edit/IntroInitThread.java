package com.raltetix.rs.activity.edit;

import android.content.Context;

import com.raltetix.rs.connection.EngineBinder;

/**
 * Sets up the engine binder off the calling thread.
 */
final class IntroInitThread extends Thread {
    final IntroActivity activity;

    IntroInitThread(IntroActivity introActivity) {
        this.activity = introActivity;
    }

    @Override
    public final void run() {
        // Creation comes before init; the binder instance must exist first.
        EngineBinder.getOrCreateInstance((Context) null);
        EngineBinder.init();
    }
}
