package com.raltetix.rs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltetix.rs.log.Logger;

/**
 * Hands a change of the network type (0 none, 11 Wi-Fi, 3 mobile) to the engine.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
    final NetworkStateMonitor monitor;

    NetworkChangeReceiver(NetworkStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        int type = null == ni ? 0 : ni.getTypeName().equals("WIFI") ? 11 : 3;
        this.monitor.started = true;
        if (type != this.monitor.networkType) {
            Logger.info("NetworkState", "network type " + this.monitor.networkType + " -> " + type);
            this.monitor.networkType = type;
            this.monitor.binder.setNetworkType(type);
        }
    }
}
