package com.raltetix.rs.logcat;

import android.os.Build;

/**
 * The device properties of SystemInfo's property record (keys 0 to 5).
 */
final class StatusFields {
    static final String model = Build.MODEL;
    static final String manufacturer = Build.MANUFACTURER;
    static final String brand = Build.BRAND;
    static final String product = Build.PRODUCT;
    static final String device = Build.DEVICE;
    static final String board = Build.BOARD;

    private StatusFields() {
    }
}
