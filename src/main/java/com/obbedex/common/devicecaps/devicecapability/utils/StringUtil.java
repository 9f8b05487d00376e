package com.obbedex.common.devicecaps.devicecapability.utils;

public class StringUtil {

    /**
     * Turns a raw name (a sysfs file, a sensor, a feature, a camera key) into a report key: every
     * character other than a letter, a digit or "_" becomes "_", so "android.lens.facing" gives
     * "android_lens_facing".
     */
    public static String formatStringKey(String name) {
        return name.trim().replaceAll("[^A-Za-z0-9_]", "_");
    }
}
