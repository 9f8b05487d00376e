/*
 * Writes debug and info lines to logcat under one fixed tag.
 */
package com.quareria.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "PolicySplash";

    private Logger() {
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * Joins key and value with ": ", so d("splash finished", "true null") logs "splash finished:
     * true null".
     */
    public static void d(String key, String value) {
        Log.d(TAG, key + ": " + value);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
