/*
 * Callback that hands a view the string returned by an email verification request.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd;

import com.zaltador.bjsdk_mainland_new.ui.IBaseView;

/**
 * 邮件找回密码接口
 *
 */
public interface IPswFindByEmailView extends IBaseView {

    public void getVerifyEmailKey(String email);
}
