/*
 * Removes one key from a named SharedPreferences file private to the app; apply() saves in the
 * background without waiting.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;

/**
 * Values in a named SharedPreferences file.
 */
public final class SPUtils {
    private SPUtils() {
    }

    public static void remove(String fileName, Context context, String key) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
