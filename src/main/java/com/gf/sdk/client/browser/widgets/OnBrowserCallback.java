package com.gf.sdk.client.browser.widgets;

/**
 * What BrowserLayout reports of its page and its controller bar.
 */
public interface OnBrowserCallback {
    void onReceiveTitle(String title);

    void onReceivedError(int code, String description);

    void onClose();

    void onRefetchAccessToken();

    void onChangeState(boolean canGoBack, boolean canGoForward);

    void onBack();

    void onForward();

    void onRefresh();
}
