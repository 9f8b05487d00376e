package com.jalvivel.foundation.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages shown over the game.
 */
public class ToastUtil {
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
