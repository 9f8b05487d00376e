/*
 * Reads and writes string and boolean values in one private SharedPreferences file, fetched from
 * the context on each call. Setters save with apply(), so later reads see the new value at once
 * while the disk write finishes in the background.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;

/**
 * The foundation's SharedPreferences file.
 */
public final class SpUtil {
    /**
     * Every method uses this file name, so all values share one file.
     */
    private static final String SP_NAME = "jalvivel_foundation";

    private SpUtil() {
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setStringValue(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        // Returns defValue when the key is absent.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
