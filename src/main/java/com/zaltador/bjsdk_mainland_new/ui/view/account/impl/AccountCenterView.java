/*
 * Shows the signed-in account's passport name, followed by its email when AccountServer has one on
 * record. It also offers two buttons: one pushes BindEmailView and the other pushes
 * SetPasswordView. The text is read once, in onCreateView.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.impl;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.zaltador.bjsdk_mainland_new.model.AccountServer;
import com.zaltador.bjsdk_mainland_new.ui.view.account.bindmail.impl.BindEmailView;
import com.zaltador.bjsdk_mainland_new.utils.ReflectResourceId;

/**
 * The account center: the signed-in account and its email, with binding an email and setting a
 * password.
 */
public class AccountCenterView extends BaseActivityPage {

    public AccountCenterView(Context context, PageManager manager, BJMGFActivity activity) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_code_check_page"), context, manager, activity);
    }

    @Override
    public void onCreateView(View view) {
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        // With no signed-in passport the name is empty, and the lookup below still runs with that
        // empty name.
        String name = passPort == null ? "" : passPort.getPp();
        AccountServer.Account account = AccountServer.account(name);
        ((TextView) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_message")))
                .setText(name + (account == null || account.getEmail().isEmpty() ? "" : " " + account.getEmail()));
        view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_code")).setVisibility(View.GONE);
        view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_password")).setVisibility(View.GONE);
        Button bindEmail = view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_next"));
        Button setPassword = view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_second"));
        bindEmail.setText(getString("bjmgf_sdk_account_bind_email"));
        setPassword.setText(getString("bjmgf_sdk_account_set_password"));
        // Each tap creates a new page, so the bind and password pages start fresh every time.
        bindEmail.setOnClickListener(v -> manager.addPage(new BindEmailView(context, manager, activity)));
        setPassword.setOnClickListener(v -> manager.addPage(new SetPasswordView(context, manager, activity)));
        super.onCreateView(view);
    }

    @Override
    public void setView() {
    }
}
