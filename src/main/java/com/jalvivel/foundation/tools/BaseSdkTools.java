package com.jalvivel.foundation.tools;

import com.jalvivel.foundation.bean.PassPort;

/**
 * The state of the maker's own sign-in that the SDK's parts share.
 */
public class BaseSdkTools {
    private static final BaseSdkTools instance = new BaseSdkTools();

    /** The signed-in account, null until one signs in */
    private PassPort currentPassPort;

    /** True while the React Native UI runs the SDK's pages */
    private boolean isRNSdkRunning;

    public static BaseSdkTools getInstance() {
        return instance;
    }

    public PassPort getCurrentPassPort() {
        return currentPassPort;
    }

    public void setCurrentPassPort(PassPort currentPassPort) {
        this.currentPassPort = currentPassPort;
    }

    public boolean isRNSdkRunning() {
        return isRNSdkRunning;
    }

    public void setRNSdkRunning(boolean running) {
        isRNSdkRunning = running;
    }
}
