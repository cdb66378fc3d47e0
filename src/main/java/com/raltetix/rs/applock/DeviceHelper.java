package com.raltetix.rs.applock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

import com.raltetix.rs.log.AppUtils;

import java.nio.charset.Charset;

/**
 * Reads the device state the supporter asks for: model, Android version, battery level and
 * whether the screen is on.
 */
public final class DeviceHelper {
    private static DeviceHelper instance;

    public static DeviceHelper getInstance() {
        if (instance == null) {
            instance = new DeviceHelper();
        }
        return instance;
    }

    private DeviceHelper() {
    }

    /**
     * The state as "key=value" lines in UTF-16LE, the text encoding of the session packets.
     */
    public byte[] getState() {
        Context context = AppUtils.appContext;
        int battery = -1;
        boolean screenOn = false;
        if (context != null) {
            Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (status != null) {
                int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (level >= 0 && scale > 0) {
                    battery = level * 100 / scale;
                }
            }
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            screenOn = pm != null && pm.isInteractive();
        }
        String text = "model=" + Build.MODEL + "\n"
                + "manufacturer=" + Build.MANUFACTURER + "\n"
                + "release=" + Build.VERSION.RELEASE + "\n"
                + "battery=" + battery + "\n"
                + "screen=" + (screenOn ? "on" : "off");
        return text.getBytes(Charset.forName("UTF-16LE"));
    }

    /** A device with a phone radio (GSM, CDMA or SIP); the phone's settings pages exist only there. */
    public boolean isPhoneType(Context context) {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneType() != android.telephony.TelephonyManager.PHONE_TYPE_NONE;
    }

    /** The call settings page of the phone app (settings page 2). */
    public android.content.ComponentName getPhoneSettingsComponent() {
        return new android.content.ComponentName("com.android.phone", "com.android.phone.CallFeaturesSetting");
    }

    /** The main page of the system settings (settings page 16). */
    public android.content.ComponentName getSettingsComponent() {
        return new android.content.ComponentName("com.android.settings", "com.android.settings.Settings");
    }
}
