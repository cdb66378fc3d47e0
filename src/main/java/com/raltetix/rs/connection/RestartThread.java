/*
 * Restarts the app on a background thread. On old platform levels it asks the activity manager to
 * restart the package; otherwise it sets the auto-connect flag and launches AutoConnActivity. It
 * then finishes the current activity, waits half a second and kills its own process.
 */
package com.raltetix.rs.connection;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;

final class RestartThread extends Thread {
    final EngineBinder binder;

    RestartThread(EngineBinder engineBinder) {
        this.binder = engineBinder;
    }

    @Override
    public final void run() {
        // Build.VERSION.SDK is a string, so it is parsed; below level 8 the package restart path
        // is taken.
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            ((ActivityManager) this.binder.context.getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(this.binder.context.getPackageName());
        } else {
            AppState.autoConnLaunched = true;
            Intent intent = new Intent(this.binder.context, AutoConnActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.binder.context.startActivity(intent);
        }
        if (AppUtils.currentActivity != null) {
            AppUtils.currentActivity.finish();
        }
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
        }
        Logger.debug("ServiceBind", "kill self");
        Process.killProcess(Process.myPid());
    }
}
