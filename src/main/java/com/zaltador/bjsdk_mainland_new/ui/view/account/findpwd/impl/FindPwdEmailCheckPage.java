/*
 * Runs the dialog's code check page for the email route; it differs from its parent only by
 * returning emailKey from keyName, the name under which FindPwdSplashPage stores the email
 * request's key.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.impl;

import android.content.Context;

import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.widget.dialog.BJMGFDialog;

/**
 * Password recovery by email in the login dialog.
 */
public class FindPwdEmailCheckPage extends FindPwdCheckPage {

    public FindPwdEmailCheckPage(Context context, PageManager manager, BJMGFDialog dialog) {
        super(context, manager, dialog);
    }

    @Override
    protected String keyName() {
        return "emailKey";
    }
}
