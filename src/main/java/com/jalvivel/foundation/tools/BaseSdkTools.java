package com.jalvivel.foundation.tools;

import com.jalvivel.foundation.bean.PassPort;

/**
 * The state of the maker's own sign-in that the SDK's parts share.
 */
public class BaseSdkTools {
    private static final BaseSdkTools instance = new BaseSdkTools();

    /** Whether the SDK runs as a React Native SDK, where other parts' permission requests pass by */
    private boolean rnSdkRunning;

    /** The signed-in account, null until one signs in */
    private PassPort currentPassPort;

    public static BaseSdkTools getInstance() {
        return instance;
    }

    public boolean isRNSdkRunning() {
        return rnSdkRunning;
    }

    public void setRNSdkRunning(boolean rnSdkRunning) {
        this.rnSdkRunning = rnSdkRunning;
    }

    public PassPort getCurrentPassPort() {
        return currentPassPort;
    }

    public void setCurrentPassPort(PassPort currentPassPort) {
        this.currentPassPort = currentPassPort;
    }
}
