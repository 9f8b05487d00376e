package com.zaltador.bjsdk_mainland_new.presenter.account;

import android.content.Context;

/**
 * The signed-in player's account: bind an email, set a password.
 */
public interface IAccountCenterPresenter {
    void getEmailBindCode(Context context, String email);

    void bindEmailNew(Context context, String email, String code);

    void setAccountPwd(String password);
}
