/*
 * Timer task that polls the display rotation and sends it to the engine in degrees whenever it
 * differs from the last value sent.
 */
package com.raltetix.rs.service.bind;

import android.os.RemoteException;

import com.raltetix.rs.log.Logger;

import java.util.TimerTask;

final class OrientationTask extends TimerTask {
    final SrnBinder binder;
    private int lastOrientation = 0;

    OrientationTask(SrnBinder srnBinder) {
        this.binder = srnBinder;
    }

    @Override
    public final void run() {
        int orientation = this.binder.display.getOrientation();
        if (this.lastOrientation != orientation) {
            try {
                // keeps the RemoteException handler valid for the compiler
                if (false) {
                    throw (RemoteException) null;
                }
                // The rotation index times 90 gives degrees: index 1 sends 90, and index 3 sends
                // 270.
                SrnBinder.setRotationCode(orientation * 90);
                this.lastOrientation = orientation;
            } catch (RemoteException e) {
                Logger.error("SrnBind", e.toString());
            }
        }
    }
}
