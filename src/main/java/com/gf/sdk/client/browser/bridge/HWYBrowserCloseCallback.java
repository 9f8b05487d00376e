package com.gf.sdk.client.browser.bridge;

/**
 * Told when the browser closes.
 */
public interface HWYBrowserCloseCallback {
    void close();
}
