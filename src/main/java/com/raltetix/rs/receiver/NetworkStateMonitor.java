/*
 * Tracks whether the device is on Wi-Fi, another network or none, and keeps the EngineBinder
 * informed of it. The constructor reads the active network, pushes the code to the binder, then
 * registers a receiver for Wi-Fi state and connectivity broadcasts. That receiver is built with
 * this instance, so it can reach the shared fields. Unregistering happens either through an
 * explicit call or at finalization.
 */
package com.raltetix.rs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.Logger;

public final class NetworkStateMonitor {
    
    private final String TAG = "NetworkState";
    
    private Context context;
    
    EngineBinder binder;
    
    // 0 = no network, 11 = Wi-Fi, 3 = mobile
    int networkType = 0;
    
    boolean started = false;
    boolean registered;
    
    private NetworkStateMonitor(Context context, EngineBinder binder, byte marker) {
        this.context = context;
        this.binder = binder;
        
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A missing active network gives 0, a type name of exactly "WIFI" gives 11, and any other
        // type name, such as "MOBILE", gives 3.
        networkType = null == ni ? 0 : ni.getTypeName().equals("WIFI") ? 11 : 3;
        
        // The binder receives the initial code before any broadcast can arrive, because
        // registration happens only on the next line.
        binder.setNetworkType(this.networkType);
        this.registerForNetBroadcasts();
    }
    
    private static int getNetworkType(Context activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return null == ni ? 0 : ni.getTypeName().equals("WIFI") ? 11 : 3;
    }
    
    public NetworkStateMonitor(Context context, EngineBinder binder) {
        this(context, binder, (byte) 0);
    }
    
    @Override
    protected final void finalize() throws Throwable {
        this.unregisterForNetBroadcasts();
        super.finalize();
    }
    
    /**
     * Field initializers run before the constructor body, so the receiver already exists when
     * registerForNetBroadcasts uses it.
     */
    private BroadcastReceiver receiver = new NetworkChangeReceiver(this);
    
    private void registerForNetBroadcasts() {
        Logger.info(TAG, "registerForNetBroadcasts");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(receiver, intentFilter);
        registered = true;
    }
    
    public final void unregisterForNetBroadcasts() {
        Logger.info(TAG, "unregisterForNetBroadcasts");
        // Setting receiver to null after the first pass turns later calls, including the one from
        // finalize, into no-ops apart from the log line.
        if(null != receiver && registered) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, e.getLocalizedMessage());
            }
            receiver = null;
        }
    }
    
}
