/*
 * Callback that hands a view the key string returned by a mobile verification request.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd;

import com.zaltador.bjsdk_mainland_new.ui.IBaseView;

/**
 * 手机找回密码接口
 *
 */
public interface IPswFindView extends IBaseView{

    public void getVerifyMobileKey(String key);
}
