/*
 * Polls the engine for packet counters at a fixed interval while a reconnect is flagged and the
 * binder is busy. On each pass, under the binder's lock, it asks the permission service when
 * permissionBinder is set, otherwise the combination session. It then sleeps and logs whether the
 * request went out.
 */
package com.raltetix.rs.connection;

import android.util.Log;

import com.raltetix.rs.log.Logger;
import com.raltetix.rsperm.RspermCaller;

import java.util.concurrent.TimeUnit;

final class PacketSizeThread extends Thread {
    final EngineBinder binder;
    private final int intervalSeconds;

    PacketSizeThread(EngineBinder engineBinder, int intervalSeconds) {
        this.binder = engineBinder;
        this.intervalSeconds = intervalSeconds;
    }

    @Override
    public final void run() {
        // Both flags are read once per pass, so clearing either ends the loop only after the
        // current sleep.
        while (EngineBinder.reconnectFlag && this.binder.engineBusy) {
            try {
                boolean requested = false;
                synchronized (this.binder) {
                    if (EngineBinder.permissionBinder != null) {
                        requested = RspermCaller.requestStatus();
                    } else if (EngineBinder.combinationSession != null) {
                        requested = EngineBinder.combinationSession.requestPacketSize();
                    }
                }
                TimeUnit.SECONDS.sleep(this.intervalSeconds);
                Logger.error("ServiceBind", "call TotalPakcetSize : " + requested);
            } catch (Exception e) {
                Logger.error("ServiceBind", Log.getStackTraceString(e));
            }
        }
        Logger.error("ServiceBind", "getTotalPakcetSize end!!!");
    }
}
