/*
 * Reuses the full-screen phone code page for the email route; only keyName changes to emailKey,
 * the name FindPwdSplashView uses when it stores the email key in this page's params.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.findpwdfullscreen;

import android.content.Context;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.PageManager;

/**
 * Password recovery by email, full screen.
 */
public class FindPwdByEmail extends FindPwdByPhone {

    public FindPwdByEmail(Context context, PageManager manager, BJMGFActivity activity) {
        super(context, manager, activity);
    }

    @Override
    protected String keyName() {
        return "emailKey";
    }
}
