/*
 * Runs each password-recovery step as a direct call to AccountServer and reports the outcome to
 * the single view passed at construction. Some steps cast that view to their own view interface. A
 * code request yields a key; the reset then takes that key with the typed code and the new
 * password, and the mobile and email resets share one path. Failures become a localized message,
 * looked up from a string resource name, together with an AccountServer error code.
 */
package com.zaltador.bjsdk_mainland_new.presenter.account.findpwd.impl;

import android.content.Context;

import com.zaltador.bjsdk_mainland_new.model.AccountServer;
import com.zaltador.bjsdk_mainland_new.presenter.account.findpwd.IPswFindNewPresenter;
import com.zaltador.bjsdk_mainland_new.ui.IBaseView;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.IPsFindOptionView;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.IPswFindByEmailView;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.IPswFindView;
import com.zaltador.bjsdk_mainland_new.utils.StringUtility;

/**
 * Password recovery on the account server; the contacts are shown masked.
 */
public class PswFindNewPresenterImpl implements IPswFindNewPresenter {
    private final Context context;
    /**
     * Must implement IPsFindOptionView, IPswFindView or IPswFindByEmailView for the step being
     * called, or that step's cast throws ClassCastException.
     */
    private final IBaseView view;

    public PswFindNewPresenterImpl(Context context, IBaseView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Looks up the string resource by name; endMsg is always passed as empty.
     */
    private void error(String name, int code) {
        view.showError(StringUtility.getString(context, name), code, "");
    }

    private static String mask(String contact) {
        int at = contact.indexOf('@');
        int keep = at > 0 ? Math.min(2, at) : Math.min(3, contact.length());
        int tail = at > 0 ? contact.length() - at : Math.min(4, contact.length() - keep);
        return contact.substring(0, keep) + "****" + contact.substring(contact.length() - tail);
    }

    @Override
    public void findPwdOption(Context context, String account) {
        // A null result is reported as no such account.
        AccountServer.Account found = AccountServer.account(account);
        if (found == null) {
            error("bjmgf_sdk_account_not_found", AccountServer.ERROR_NO_ACCOUNT);
            return;
        }
        IPsFindOptionView optionView = (IPsFindOptionView) view;
        // An empty string counts as no contact of that kind.
        boolean mobile = !found.getMobile().isEmpty();
        boolean email = !found.getEmail().isEmpty();
        // There are four outcomes: both contacts, phone only, email only, or neither, and each one
        // calls a different view method.
        if (mobile && email) {
            optionView.mobileAndEmailFindSuccess(mask(found.getMobile()), mask(found.getEmail()));
        } else if (mobile) {
            optionView.mobileFindSuccess(mask(found.getMobile()));
        } else if (email) {
            optionView.emailFindSuccess(mask(found.getEmail()));
        } else {
            optionView.findMobileAndEmailNull();
        }
    }

    @Override
    public void getVerifyCode(Context context, String account) {
        String key = AccountServer.sendCode(account, "mobile");
        // A null key is reported as no such account.
        if (key == null) {
            error("bjmgf_sdk_account_not_found", AccountServer.ERROR_NO_ACCOUNT);
        } else {
            ((IPswFindView) view).getVerifyMobileKey(key);
        }
    }

    @Override
    public void getEmailVerifyCode(Context context, String account) {
        String key = AccountServer.sendCode(account, "email");
        if (key == null) {
            error("bjmgf_sdk_account_not_found", AccountServer.ERROR_NO_ACCOUNT);
        } else {
            ((IPswFindByEmailView) view).getVerifyEmailKey(key);
        }
    }

    @Override
    public void findPswReset(Context context, String mobileKey, String checkCode, String password) {
        // A false result is reported as a wrong code.
        if (AccountServer.resetPassword(mobileKey, checkCode, password)) {
            view.showSuccess();
        } else {
            error("bjmgf_sdk_register_dialog_checkVerifyCodeErrorStr", AccountServer.ERROR_WRONG_CODE);
        }
    }

    @Override
    public void findPswResetEmail(Context context, String emailKey, String checkCode, String password) {
        // The email key takes the place of the mobile key, so both resets follow the same server
        // call and the same error.
        findPswReset(context, emailKey, checkCode, password);
    }
}
