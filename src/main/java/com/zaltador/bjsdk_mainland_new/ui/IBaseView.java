package com.zaltador.bjsdk_mainland_new.ui;

/**
 * A page's answer from its presenter: success, or the server's error.
 */
public interface IBaseView {
    void showError(String msg, int code, String endMsg);

    void showSuccess();
}
