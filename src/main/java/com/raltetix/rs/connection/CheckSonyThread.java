package com.raltetix.rs.connection;

import com.raltetix.rs.log.AppUtils;

/**
 * Runs the bind attempts off the caller's thread. It tries the permission service first, then
 * bindAvailableService, then bindCombinationOrUsb.
 */
final class CheckSonyThread extends Thread {
    final EngineBinder binder;

    CheckSonyThread(EngineBinder engineBinder) {
        this.binder = engineBinder;
    }

    @Override
    public final void run() {
        AppUtils.logSonyCheck();
        try {
            // Waits one second before binding. An interrupt only shortens the wait.
            sleep(1000);
        } catch (InterruptedException e) {
        }
        if (this.binder.bindPermission(this.binder.context.getPackageName(), "com.raltetix.sonyperm.SonyRCService")) {
            this.binder.useSaLib = true;
        } else if (!this.binder.bindAvailableService()) {
            this.binder.bindCombinationOrUsb();
        }
    }
}
