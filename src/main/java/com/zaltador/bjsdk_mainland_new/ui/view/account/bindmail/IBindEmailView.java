package com.zaltador.bjsdk_mainland_new.ui.view.account.bindmail;

import com.zaltador.bjsdk_mainland_new.ui.IBaseView;

/**
 * The email is bound; showSuccess means its code was sent.
 */
public interface IBindEmailView extends IBaseView {
    void bindEmailSuccess(String email);
}
