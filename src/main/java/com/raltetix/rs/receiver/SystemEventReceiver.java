package com.raltetix.rs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.log.Logger;

/**
 * Screen on/off and battery changes during a session: the screen stream to the supporter is
 * paused while the screen is off and resumed when it comes on.
 */
public final class SystemEventReceiver extends BroadcastReceiver {
    private static final String TAG = "SystemEventReceiver";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        EngineBinder binder = EngineBinder.peekInstance();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Logger.debug(TAG, "screen off");
            if (binder != null && EngineBinder.reconnectFlag) {
                binder.setCaptureEnabled(false);
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Logger.debug(TAG, "screen on");
            if (binder != null && EngineBinder.reconnectFlag) {
                binder.setCaptureEnabled(true);
            }
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            Logger.debug(TAG, "battery " + intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    + "/" + intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
        }
    }
}
