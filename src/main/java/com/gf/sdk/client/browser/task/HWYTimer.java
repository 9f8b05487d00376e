package com.gf.sdk.client.browser.task;

import java.util.Timer;

/**
 * The red-dot poll's timer, on a daemon thread.
 */
public class HWYTimer extends Timer {
    public HWYTimer() {
        super("HWYTimer", true);
    }
}
