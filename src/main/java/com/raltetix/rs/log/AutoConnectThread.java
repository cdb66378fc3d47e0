/*
 * Runs the engine start-up sequence off the main thread and then asks the shared GateInfo to
 * reconnect using the activity. On any failure it forwards the exception text to the handler and
 * opens AutoConnActivity.
 */
package com.raltetix.rs.log;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.gate.GateInfo;

final class AutoConnectThread extends Thread {
    private final Activity activity;
    private final Handler handler;

    AutoConnectThread(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            // The steps run in order: bind, wait until ready, launch. An exception at any step
            // skips the remaining steps, including the reconnect.
            EngineBinder.getOrCreateInstance(null).bindEngine();
            EngineBinder.getOrCreateInstance(null).waitForReady();
            EngineBinder.getOrCreateInstance(null).launchEngine();
            GateInfo.getInstance().reConnect(this.activity);
        } catch (Exception e) {
            Message msg = Message.obtain();
            msg.obj = e.getMessage();
            this.handler.sendMessage(msg);
            this.activity.startActivity(new Intent(this.activity, AutoConnActivity.class));
        }
    }
}
