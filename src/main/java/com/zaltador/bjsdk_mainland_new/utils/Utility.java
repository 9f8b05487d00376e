package com.zaltador.bjsdk_mainland_new.utils;

import android.content.Context;

/**
 * Click guards and strings by name.
 */
public final class Utility {
    private static long lastClickTime = Long.MIN_VALUE / 2;

    private Utility() {
    }

    private static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }

    /** A second click within 1 s */
    public static boolean isFastDoubleClick() {
        return isFastClick(1000);
    }

    /** A second click within 0.5 s */
    public static boolean isFastDoubleClickShortTime() {
        return isFastClick(500);
    }

    public static String getString(String name, Context context) {
        return StringUtility.getString(context, name);
    }
}
