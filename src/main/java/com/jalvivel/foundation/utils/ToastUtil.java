/*
 * Shows a toast with the given text, long by default.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the player.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showMessage(Context context, String message) {
        // false picks Toast.LENGTH_LONG.
        showMessage(context, message, false);
    }

    /** isShort: Toast.LENGTH_SHORT, else LENGTH_LONG */
    public static void showMessage(Context context, String message, boolean isShort) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
