/*
 * Callbacks a view implements to hear which recovery contacts were found for an account: a mobile
 * number, an email, both, or neither.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd;

import com.zaltador.bjsdk_mainland_new.ui.IBaseView;

/**
 * 找回密码选项接口
 *
 */
public interface IPsFindOptionView extends IBaseView {

    public void mobileFindSuccess(String mobile);

    public void emailFindSuccess(String email);

    public void mobileAndEmailFindSuccess(String mobile,String email);

    public void findMobileAndEmailNull();
}
