package com.zaltador.bjsdk_mainland_new.ui.view.login;

/**
 * The answer of the verification-code check.
 */
public interface IDealVerifyCode {
    void onSuccess(String info);

    void onError(String info, int errorCode, String dynamicPwd);
}
