package com.raltetix.srn;

import android.os.RemoteException;

import com.raltetix.rs.log.Logger;

import java.util.TimerTask;

final class OrientationTask extends TimerTask {
    final SrnCaller owner;

    @Override
    public final void run() {
        int orientation = this.owner.display.getOrientation();
        if(this.lastOrientation == orientation) return;
        else {
            try {
                SrnCaller.sendScreenRotate(orientation * 90);
                this.lastOrientation = orientation;
            }
            catch(RemoteException e) {
                Logger.error("SrnCaller", e.toString());
            }

            return;
        }

    }

    OrientationTask(SrnCaller owner) {
        super();
        this.lastOrientation = 0;
        this.owner = owner;
    }

    private int lastOrientation;
}
