/*
 * Callback a view implements to learn that a password-recovery verification code has passed.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd;

import com.zaltador.bjsdk_mainland_new.ui.IBaseView;

/**
 * 找回密码验证码验证接口
 *
 */
public interface ICheckVerifyCodeView extends IBaseView{

    public void checkVerifyCodeSuccess();
}
