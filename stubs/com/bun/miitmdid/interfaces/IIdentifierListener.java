/*
 * Stand-in for the MSA OAID SDK, which is not served: the listener that gets the device's answer.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
