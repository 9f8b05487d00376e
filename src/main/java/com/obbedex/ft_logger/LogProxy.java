package com.obbedex.ft_logger;

import android.util.Log;

/**
 * The SDK's log.
 */
public final class LogProxy {
    private LogProxy() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
