package com.raltetix.rs.connection;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.connection.host.PermissionHost;

/**
 * Turns engine status codes in message.what into actions on the bound EngineBinder, running on
 * this handler's looper.
 */
final class ConnectHandler extends Handler {
    final EngineBinder binder;

    ConnectHandler(EngineBinder engineBinder) {
        this.binder = engineBinder;
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        Logger.debug("ServiceBind", "bindHandler : " + what);
        // EngineBinder.lastStatus holds the last status handled. Most cases return at once when the
        // same code repeats, so a repeated connect or disconnect runs only once. Cases 6, 299 and
        // 20581 neither read nor set it.
        switch (what) {
            case 1:
                if (EngineBinder.lastStatus != what) {
                    EngineBinder.lastStatus = what;
                    Logger.debug("ServiceBind", "INFO_CONNECTED");
                    EngineBinder.setConnectionState(2);
                    // The reconnect timer is cancelled and cleared before the session goes on.
                    // Cases 2, 41, 42 and 43 repeat this, and the null check keeps a second cancel
                    // from running.
                    if (this.binder.reconnectTimer != null) {
                        this.binder.reconnectTimer.cancel();
                        this.binder.reconnectTimer = null;
                    }
                    this.binder.resetEngineBusy();
                    // If onConnected throws, the error is logged and the connection is closed, so
                    // a half-started session is not left open.
                    try {
                        this.binder.onConnected();
                        return;
                    } catch (Exception e) {
                        Logger.error("ServiceBind", Log.getStackTraceString(e));
                        this.binder.closeConnection();
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                if (EngineBinder.lastStatus != what) {
                    EngineBinder.lastStatus = what;
                    Logger.debug("ServiceBind", "INFO_DISCONNECTED");
                    EngineBinder.setConnectionState(3);
                    if (this.binder.reconnectTimer != null) {
                        this.binder.reconnectTimer.cancel();
                        this.binder.reconnectTimer = null;
                    }
                    this.binder.resetEngineBusy();
                    // A disconnect always ends in closeConnection, after the same reconnect timer and
                    // resetEngineBusy cleanup as the connect path.
                    this.binder.closeConnection();
                    return;
                }
                return;
            case 3:
                if (EngineBinder.lastStatus != what) {
                    EngineBinder.lastStatus = what;
                    Logger.debug("ServiceBind", "INFO_SRNSERVICE_DESTROY");
                    EngineBinder.closeAgentIfActive();
                    return;
                }
                return;
            case 6:
                Logger.debug("ServiceBind", "INFO_HOLE_SCREEN_CHANGED");
                // The screen is cleared only when isTimeElapsed returns true. Otherwise the message
                // is just logged.
                if (this.binder.isTimeElapsed()) {
                    Logger.debug("ServiceBind", "clearDrawScreen");
                    this.binder.engineHost.clearDrawScreen();
                    return;
                }
                return;
            case 8:
                if (EngineBinder.lastStatus != what) {
                    EngineBinder.lastStatus = what;
                    Logger.debug("ServiceBind", "INFO_FTPCONNECTED");
                    return;
                }
                return;
            case 9:
                if (EngineBinder.lastStatus != what) {
                    EngineBinder.lastStatus = what;
                    Logger.debug("ServiceBind", "INFO_FTPDISCONNECTED");
                    return;
                }
                return;
            case 10:
                if (EngineBinder.lastStatus != what) {
                    EngineBinder.lastStatus = what;
                    Logger.debug("ServiceBind", "INFO_SCREENDISCONNECTED");
                    return;
                }
                return;
            case 21:
                // lastStatus is set without the repeat check, so every statistics message is
                // passed on. message.obj must be a byte[], or the cast throws ClassCastException.
                EngineBinder.lastStatus = what;
                Logger.error("ServiceBind", "INFO_RC45_STATICS");
                this.binder.logStats((byte[]) message.obj);
                return;
            case 299:
                Logger.error("ServiceBind", "INFO_SONY_REJECTED");
                this.binder.startReconnectThread();
                return;
            case 41:
                if (EngineBinder.lastStatus != what) {
                    EngineBinder.lastStatus = what;
                    Logger.debug("ServiceBind", "RC45_RECONNECT_START");
                    if (this.binder.reconnectTimer != null) {
                        this.binder.reconnectTimer.cancel();
                        this.binder.reconnectTimer = null;
                    }
                    this.binder.resetEngineBusy();
                    // While AppState.inReconnect is set the connection stays open. Otherwise it is
                    // closed and closeAgentService is called.
                    if (!AppState.inReconnect) {
                        this.binder.closeConnection();
                        EngineBinder.closeAgentService();
                        return;
                    }
                    return;
                }
                return;
            case 42:
                if (EngineBinder.lastStatus != what) {
                    EngineBinder.lastStatus = what;
                    Logger.debug("ServiceBind", "RC45_RECONNECT_COMPLETE");
                    if (this.binder.reconnectTimer != null) {
                        this.binder.reconnectTimer.cancel();
                        this.binder.reconnectTimer = null;
                    }
                    this.binder.resetEngineBusy();
                    this.binder.engineHost.resume();
                    return;
                }
                return;
            case 43:
                if (EngineBinder.lastStatus != what) {
                    EngineBinder.lastStatus = what;
                    Logger.debug("ServiceBind", "RC45_RECONNECT_FAIL");
                    AppUtils.dismissDialog();
                    if (this.binder.reconnectTimer != null) {
                        this.binder.reconnectTimer.cancel();
                        this.binder.reconnectTimer = null;
                    }
                    this.binder.resetEngineBusy();
                    // Clearing reconnectFlag also ends the PacketSizeThread loop, whose condition
                    // reads it. This happens before the engine is stopped.
                    EngineBinder.reconnectFlag = false;
                    PermissionHost.reset();
                    EngineBinder.closeAgentIfActive();
                    // When AppState.autoRetry is set, closeAgentService is skipped.
                    if (!AppState.autoRetry) {
                        EngineBinder.closeAgentService();
                        return;
                    }
                    return;
                }
                return;
            case 44:
                // lastStatus is set without the repeat check, so every progress message reaches
                // startReconnectTimer. A following 41, 42 or 43 is then never treated as a repeat.
                EngineBinder.lastStatus = what;
                Logger.debug("ServiceBind", "RC45_RECONNECT_ING");
                this.binder.startReconnectTimer();
                return;
            case 20581:
                // Only a toast is shown. lastStatus is left as it was.
                AppUtils.showToast(R.string.err_server);
                return;
            // Unknown codes are ignored.
            default:
                return;
        }
    }
}
