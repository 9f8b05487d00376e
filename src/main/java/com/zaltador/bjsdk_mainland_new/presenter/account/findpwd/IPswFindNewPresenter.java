package com.zaltador.bjsdk_mainland_new.presenter.account.findpwd;

import android.content.Context;

/**
 * Password recovery: which contacts an account has, a code to one of them, the reset.
 */
public interface IPswFindNewPresenter {
    void findPwdOption(Context context, String account);

    void getVerifyCode(Context context, String account);

    void getEmailVerifyCode(Context context, String account);

    void findPswReset(Context context, String mobileKey, String checkCode, String password);

    void findPswResetEmail(Context context, String emailKey, String checkCode, String password);
}
