/*
 * Shows a code field and a new-password field in the login dialog and checks the password locally.
 * It then passes the code, the password and a key taken from the page params to
 * PswFindNewPresenterImpl. The presenter answers through showError or showSuccess, and both first
 * dismiss the progress dialog. Because setView creates the presenter, it has to run before the
 * next button is clicked. On success, a toast asks the player to log in again.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.impl;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivel.foundation.event.BaseReceiveEvent;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.page.BaseDialogPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.widget.dialog.BJMGFDialog;
import com.jalvivel.sdkrule.AccountAndPassportRuleHelper;
import com.zaltador.bjsdk_mainland_new.presenter.account.findpwd.IPswFindNewPresenter;
import com.zaltador.bjsdk_mainland_new.presenter.account.findpwd.impl.PswFindNewPresenterImpl;
import com.zaltador.bjsdk_mainland_new.ui.IBaseView;
import com.zaltador.bjsdk_mainland_new.utils.ReflectResourceId;
import com.zaltador.bjsdk_mainland_new.utils.StringUtility;

/**
 * Password recovery in the login dialog: the code sent to the phone and the new password reset
 * it; then the bus is told (flag 1) and the dialog closes.
 */
public class FindPwdCheckPage extends BaseDialogPage implements IBaseView {
    private IPswFindNewPresenter presenter;
    private EditText codeEditText;
    private EditText passwordEditText;

    public FindPwdCheckPage(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_code_check_page"), context, manager, dialog);
    }

    /** The params key of the request's key */
    protected String keyName() {
        // Subclasses can override this to read a different params entry; whatever value is read is
        // passed to the presenter as the reset key.
        return "mobileKey";
    }

    @Override
    public void onCreateView(View view) {
        ((TextView) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_message")))
                .setText(getString("bjmgf_sdk_please_input_modify_code"));
        codeEditText = view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_code"));
        passwordEditText = view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_password"));
        // Hides the second field, because this page uses only the code and the password.
        view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_second")).setVisibility(View.GONE);
        view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_next")).setOnClickListener(v -> {
            String password = passwordEditText.getText().toString();
            // If either check fails, the click returns without a request and without a progress
            // dialog.
            if (!StringUtility.checkPasswordValid(context, password)
                    || !AccountAndPassportRuleHelper.INSTANCE.isPasswordAllowed(context, (String) getParams().get("account"), password)) {
                return;
            }
            // Shown before the request; both answer methods dismiss it.
            showProgressDialog();
            // Only the code is trimmed; spaces in the password stay part of it.
            presenter.findPswReset(context, (String) getParams().get(keyName()), codeEditText.getText().toString().trim(), password);
        });
        // Called after the fields and the click listener are set up.
        super.onCreateView(view);
    }

    @Override
    public void setView() {
        presenter = new PswFindNewPresenterImpl(context, this);
    }

    @Override
    public void showError(String msg, int code, String endMsg) {
        dismissProgressDialog();
        // The message and the code go to BaseSdkTools, which handles the error.
        BaseSdkTools.getInstance().dealErrorCode(context, msg, code);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
        ToastUtil.showMessage(context, getString("bjmgf_sdk_floatWindow_accountManager_mofifypwdsuccess_relogin"), true);
        eventBus.post(new BaseReceiveEvent<>(1, ""));
    }
}
