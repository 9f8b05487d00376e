/*
 * Stand-in for the MSA OAID SDK (device identifiers of the Mobile Security Alliance), which is not
 * served and needs the device's native library: what the device answers.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
