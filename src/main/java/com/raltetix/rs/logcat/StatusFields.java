package com.raltetix.rs.logcat;

import android.os.Build;

/**
 * The device properties of SystemInfo's property record (keys 0 to 5).
 */
final class StatusFields {
    static final String propertyValue0 = Build.MODEL;
    static final String propertyValue1 = Build.MANUFACTURER;
    static final String propertyValue2 = Build.BRAND;
    static final String propertyValue3 = Build.PRODUCT;
    static final String propertyValue4 = Build.DEVICE;
    static final String propertyValue5 = Build.BOARD;

    private StatusFields() {
    }
}
