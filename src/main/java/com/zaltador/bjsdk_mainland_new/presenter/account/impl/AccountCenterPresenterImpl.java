/*
 * Binds an email and sets a password for the player whose passport BaseSdkTools currently holds,
 * calling AccountServer directly and answering the view given at construction. A bind takes two
 * calls in order: getEmailBindCode sends the code, then bindEmailNew checks that code for the
 * current account.
 */
package com.zaltador.bjsdk_mainland_new.presenter.account.impl;

import android.content.Context;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.zaltador.bjsdk_mainland_new.model.AccountServer;
import com.zaltador.bjsdk_mainland_new.presenter.account.IAccountCenterPresenter;
import com.zaltador.bjsdk_mainland_new.ui.IBaseView;
import com.zaltador.bjsdk_mainland_new.ui.view.account.bindmail.IBindEmailView;
import com.zaltador.bjsdk_mainland_new.utils.StringUtility;

/**
 * The signed-in player's account on the account server.
 */
public class AccountCenterPresenterImpl implements IAccountCenterPresenter {
    private final Context context;
    private final IBaseView view;

    public AccountCenterPresenterImpl(Context context, IBaseView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Returns the current passport's pp, or null when no one is signed in; a null is passed on to
     * AccountServer as it is.
     */
    private String currentAccount() {
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        return passPort == null ? null : passPort.getPp();
    }

    @Override
    public void getEmailBindCode(Context context, String email) {
        AccountServer.sendBindCode(email);
        // Follows every send, because the send's result is not read; for an IBindEmailView this
        // means that the code went out.
        view.showSuccess();
    }

    @Override
    public void bindEmailNew(Context context, String email, String code) {
        // The view must be an IBindEmailView for a successful bind.
        if (AccountServer.bindEmail(currentAccount(), email, code)) {
            ((IBindEmailView) view).bindEmailSuccess(email);
        } else {
            // Uses the method's context parameter for the string lookup, while setAccountPwd uses
            // the field.
            view.showError(StringUtility.getString(context, "bjmgf_sdk_register_dialog_checkVerifyCodeErrorStr"), AccountServer.ERROR_WRONG_CODE, "");
        }
    }

    @Override
    public void setAccountPwd(String password) {
        // A false result is reported as account not found.
        if (AccountServer.setPassword(currentAccount(), password)) {
            view.showSuccess();
        } else {
            view.showError(StringUtility.getString(context, "bjmgf_sdk_account_not_found"), AccountServer.ERROR_NO_ACCOUNT, "");
        }
    }
}
