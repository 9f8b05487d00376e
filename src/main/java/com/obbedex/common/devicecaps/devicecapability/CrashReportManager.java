package com.obbedex.common.devicecaps.devicecapability;

import android.util.Log;

/**
 * Records the exceptions the device-capability collectors catch, so a failing probe is seen
 * without stopping the report.
 */
public class CrashReportManager {
    private static final String TAG = "CrashReportManager";

    public enum CrashReport {
        EXCEPTION
    }

    public static void postExceptionInfo(CrashReport type, Throwable e) {
        try {
            Log.w(TAG, type + ": " + e, e);
        } catch (Throwable ignored) {
        }
    }
}
