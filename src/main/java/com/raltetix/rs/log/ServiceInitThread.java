/*
 * Starts the engine on a background thread by binding, waiting until ready, launching, then
 * running a manual reconnect. If no EngineBinder instance is returned, the session state is set to
 * 3 instead.
 */
package com.raltetix.rs.log;

import android.content.Context;

import com.raltetix.rs.connection.EngineBinder;

final class ServiceInitThread extends Thread {
    private final Context context;

    ServiceInitThread(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            EngineBinder instance = EngineBinder.getOrCreateInstance(null);
            if (instance != null) {
                instance.bindEngine();
                EngineBinder.getOrCreateInstance(null).waitForReady();
                EngineBinder.getOrCreateInstance(null).launchEngine();
                EngineBinder.getOrCreateInstance(null).manualReconnect();
            } else {
                EngineState.setSessionState(3);
            }
        } catch (Exception e) {
            // Exceptions are only printed, since no callback or handler exists here to report
            // them.
            e.printStackTrace();
        }
    }
}
