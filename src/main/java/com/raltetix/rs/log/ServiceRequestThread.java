/*
 * Runs a remote-session request off the main thread. It marks the service status, clears the
 * shared connection key, starts the engine, and registers either a mobile number or a remote key
 * with GateInfo depending on mode. It may then pause for a user confirmation before connecting the
 * engine. The callback gets code 0 plus a success flag from finally, so every exit path reports,
 * including early returns. Failures also report an error number to RemoteApiService and may post
 * the exception text to the handler.
 */
package com.raltetix.rs.log;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import com.raltetix.rs.service.RemoteApiService;
import android.util.Log;

import com.raltetix.app.AppState;
import com.raltetix.rs.callback.ConnectionObserver;
import com.raltetix.rs.callback.ResultCallback;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.error.ErrorCodeException;

final class ServiceRequestThread extends Thread {
    private final ResultCallback resultCallback;
    private final Context context;
    private final short mode;
    private final String key;
    private final Handler handler;

    ServiceRequestThread(ResultCallback resultCallback, Context context, short mode, String key, Handler handler) {
        this.resultCallback = resultCallback;
        this.context = context;
        this.mode = mode;
        this.key = key;
        this.handler = handler;
    }

    @Override
    public final void run() {
        RemoteApiService.setStatus(11);
        GateInfo.getInstance().connectionKey = null;
        boolean returnValue = true;
        try {
            // Returning here still runs finally, so the callback receives (0, false).
            if (EngineBinder.getOrCreateInstance(null) == null) {
                Logger.e(AppUtils.TAG, "no instance");
                returnValue = false;
                return;
            }
            EngineBinder.getOrCreateInstance(null).bindEngine();
            EngineBinder.getOrCreateInstance(null).waitForReady();
            // The engine must report itself available after waitForReady; otherwise
            // ErrorCodeException 20015 goes to the catch below like any other failure.
            if (!EngineBinder.getOrCreateInstance(null).isEngineAvailable()) {
                throw new ErrorCodeException(this, 20015, new Exception());
            }
            EngineBinder.getOrCreateInstance(null).launchEngine();
            // TYPE_MOBILE stores the key as a mobile number before connecting GateInfo; every
            // other mode passes the key to requestRemote.
            if (this.mode == GateInfo.TYPE_MOBILE) {
                GateInfo.getInstance().setMobileNo(this.key);
                GateInfo.getInstance().connect(this.context);
            } else {
                GateInfo.getInstance().requestRemote(this.context, this.key);
            }
            // Confirmation is requested only when it is enabled, permission is not yet available,
            // and the app's package name differs from the one hard-coded here.
            if (AppState.confirmEnabled) {
                if (!EngineBinder.getOrCreateInstance(null).isPermissionAvailable()
                        && !AppUtils.getAppPackageName().equals("com.raltetix.rs.activity.raltetix.aas")) {
                    // The callback is handed this thread and wakes it once the user has answered.
                    ((ConnectionObserver) this.resultCallback).setWaiter(this);
                    this.resultCallback.requestConfirm();
                    try {
                        // wait() needs this object's monitor, so it runs inside
                        // synchronized(this); the thread blocks until it is woken through the
                        // waiter set above.
                        synchronized (this) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        Logger.e(AppUtils.TAG, Log.getStackTraceString(e));
                        returnValue = false;
                        GateInfo.getInstance().connectionKey = null;
                        return;
                    }
                }
            }
            EngineBinder.getOrCreateInstance(null).connect(this.context);
        } catch (Exception e) {
            // TYPE_CONN_NO failures report 22; every other mode reports 25.
            if (this.mode != GateInfo.TYPE_CONN_NO) {
                RemoteApiService.reportError(25);
            } else {
                RemoteApiService.reportError(22);
            }
            e.printStackTrace();
            returnValue = false;
            if (this.handler != null) {
                Message msg = Message.obtain();
                msg.obj = e.getMessage();
                if (msg.obj == null) {
                    msg.obj = "Unknown Error";
                }
                // For the hard-coded package, only TYPE_REMOTE failures reach the handler; for any
                // other package the message is always sent.
                if (AppUtils.getAppPackageName().equals("com.raltetix.rs.activity.raltetix.aas")) {
                    if (this.mode == GateInfo.TYPE_REMOTE) {
                        this.handler.sendMessage(msg);
                    }
                } else {
                    this.handler.sendMessage(msg);
                }
                if (e instanceof ErrorCodeException && ((ErrorCodeException) e).code == 20004
                        && AppUtils.getAppPackageName().equals("com.raltetix.rs.activity.raltetix.aas")) {
                    // nothing further is done for this error
                }
            }
        } finally {
            this.resultCallback.onResult(0, returnValue);
        }
    }
}
