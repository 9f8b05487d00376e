/*
 * One shared Handler bound to the main looper, so posted runnables such as the splash's timed
 * steps run on the UI thread.
 */
package com.quareria.util;

import android.os.Handler;
import android.os.Looper;

/** A handler on the main thread */
public final class MainHandler extends Handler {
    private static final MainHandler instance = new MainHandler();

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        return instance;
    }
}
