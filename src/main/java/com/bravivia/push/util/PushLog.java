package com.bravivia.push.util;

import com.dratetor.router.internal.Debugger;

/**
 * The push library's log, under the tag "PushLog".
 */
public class PushLog {
    private static final String TAG = "PushLog";

    public static void d(String msg) {
        Debugger.debug(msg, TAG);
    }

    public static void i(String msg) {
        Debugger.info(msg, TAG);
    }
}
