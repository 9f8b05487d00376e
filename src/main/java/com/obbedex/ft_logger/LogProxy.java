package com.obbedex.ft_logger;

import com.dratetor.router.internal.Debugger;

/**
 * The maker's log calls, written to the SDK's log.
 */
public final class LogProxy {
    private LogProxy() {
    }

    public static void d(String tag, String msg) {
        Debugger.debug(msg, tag);
    }

    public static void i(String tag, String msg) {
        Debugger.info(msg, tag);
    }
}
