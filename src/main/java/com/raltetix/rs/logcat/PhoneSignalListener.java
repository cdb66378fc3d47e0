package com.raltetix.rs.logcat;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

/**
 * Keeps SystemInfo's telephony state current: signal strength, service state and data activity.
 */
final class PhoneSignalListener extends PhoneStateListener {
    final SystemInfo owner;

    PhoneSignalListener(SystemInfo owner) {
        this.owner = owner;
    }

    @Override
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        this.owner.signalStrength = signalStrength;
        this.owner.updateSignalStrength();
    }

    @Override
    public final void onServiceStateChanged(ServiceState serviceState) {
        this.owner.serviceState = serviceState;
        this.owner.updateSignalStrength();
    }

    /** 0 none, 1 in, 2 out, 3 in and out (TelephonyManager.DATA_ACTIVITY_*). */
    @Override
    public final void onDataActivity(int direction) {
        this.owner.dataActivity = direction;
    }
}
