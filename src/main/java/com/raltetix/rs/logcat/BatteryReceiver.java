package com.raltetix.rs.logcat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by SystemInfo for the battery broadcasts, which come regularly: each one rates the
 * telephony signal again.
 */
final class BatteryReceiver extends BroadcastReceiver {
    final SystemInfo owner;

    BatteryReceiver(SystemInfo owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.owner.updateSignalStrength();
    }
}
