package com.obbedex.ft_logger;

import com.dratetor.router.internal.Debugger;

/**
 * The maker's log facade, handed to the SDK's Debugger.
 */
public final class LogProxy {
    private LogProxy() {
    }

    public static void d(String tag, String msg) {
        Debugger.debug(String.valueOf(msg), String.valueOf(tag));
    }

    public static void i(String tag, String msg) {
        Debugger.info(String.valueOf(msg), String.valueOf(tag));
    }
}
