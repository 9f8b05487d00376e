package com.gf.sdk.client.utils.exception;

import android.util.Log;

/**
 * Reports the browser SDK's caught failures to the log.
 */
public class UploadLogger {
    private static final UploadLogger INSTANCE = new UploadLogger();

    public static UploadLogger getInstance() {
        return INSTANCE;
    }

    public void upload(Throwable throwable) {
        Log.e("HWYBrowser_UploadLogger", "caught: " + throwable, throwable);
    }
}
