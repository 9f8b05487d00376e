/*
 * Stand-in for the QQ Open SDK: hears the QQ app's answer to a share or sign-in.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
