/*
 * Stand-in for ByteDance's framework start: the application the SDK runs in.
 */
package com.bytedance.ttgame.tob.common.host.framework;

import android.app.Application;

public class FrameworkInit {
    public static Application app;

    public static Application getApp() {
        return app;
    }
}
