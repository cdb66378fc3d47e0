package com.raltetix.rs.activity.edit;

import android.content.Context;

import com.raltetix.rs.connection.EngineBinder;

/**
 * On an exit command during a session: closes the session off the calling thread.
 */
final class IntroExitThread extends Thread {
    final IntroActivity activity;

    IntroExitThread(IntroActivity introActivity) {
        this.activity = introActivity;
    }

    @Override
    public final void run() {
        // A null context never creates a binder; the session is closed only if one exists.
        EngineBinder.getOrCreateInstance((Context) null);
        EngineBinder.closeAgentIfActive();
    }
}
