package com.raltetix.srn;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.raltetix.rs.log.DebugInfo;
import com.raltetix.rs.log.Logger;

final class SrnServiceConnection implements ServiceConnection {
    final SrnCaller owner;

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Logger.info("SrnCaller", DebugInfo.location());
        SrnCaller.service = null;
    }

    SrnServiceConnection(SrnCaller owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        SrnCaller.service = SrnServiceStub.asInterface(iBinder);
        Logger.info("SrnCaller", "com.rsuport.srn.SrnCall onServiceConnected");
        try {
            SrnCaller.service.registerCallback(this.owner.callback);
        }
        catch(RemoteException e) {
            Logger.error("SrnCaller", DebugInfo.location());
            e.printStackTrace();
        }

        Logger.debug("SrnCaller", "binded screen");
    }
}
