/*
 * Holds one process-wide flag that closeXLog() sets and isClosed() reads; no shown call clears it,
 * so once closed it stays closed for the life of the process.
 */
package com.zaltador.collect.utils;

import com.dratetor.router.internal.Debugger;

/**
 * The statistics log; closed before the app ends.
 */
public class UpLoadUtils {
    private static final UpLoadUtils instance = new UpLoadUtils();
    private boolean closed;

    public static UpLoadUtils getInstance() {
        return instance;
    }

    public void closeXLog() {
        closed = true;
        Debugger.info("log closed", "UpLoadUtils");
    }

    public boolean isClosed() {
        return closed;
    }
}
