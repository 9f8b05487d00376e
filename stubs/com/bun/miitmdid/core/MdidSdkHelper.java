/*
 * Stand-in for the MSA OAID SDK, which is not served and needs a device's native library and
 * system service. This device supports OAID: it holds one random id (as the system keeps one
 * per device until the user resets it) and answers every app in this process with it.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_OK = 0;
    public static final int INIT_ERROR_NO_CONTEXT = 1;

    private static final String DEVICE_OAID = UUID.randomUUID().toString();

    /** Asks the device for its ids; the listener gets the answer before this returns */
    public static int InitSdk(Context context, boolean isLog, IIdentifierListener listener) {
        if (context == null) {
            return INIT_ERROR_NO_CONTEXT;
        }
        listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return DEVICE_OAID;
            }
        });
        return INIT_OK;
    }
}
