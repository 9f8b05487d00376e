package com.obbedex.component.scanner.app;

/**
 * The answer of the scan screen. A listener overrides either onResult, which gets the scanned
 * text or null for a failure, or the two detailed callbacks.
 */
public interface OnScannerResultListener {
    default void onResult(String result) {
    }

    /** The code's text; "" when the user picked an image instead */
    default void onScannerResult(String result) {
        onResult(result);
    }

    default void onScannerFailure(boolean isCancel, String msg) {
        onResult(null);
    }
}
