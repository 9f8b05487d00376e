/*
 * Lets a user enter an account name, then routes password recovery by which contacts that account
 * has. The next-step button stores the text in currentAccount and asks the presenter created in
 * setView for the options. The presenter answers through the IPsFindOptionView, IPswFindView and
 * IPswFindByEmailView callbacks implemented here. A lone phone or email shows a confirm dialog
 * whose negative choice requests a mobile or email code. Both contacts push FindPwdSplashPage, and
 * a returned key pushes FindPwdCheckPage or FindPwdEmailCheckPage with the account. Error code
 * 14001 opens a verify-code dialog whose success feeds the same mobile-key path.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltador.bjsdk_mainland_new.app.BJMGFSdk;
import com.zaltador.bjsdk_mainland_new.app.tools.BJMGFSDKTools;
import com.zaltador.bjsdk_mainland_new.presenter.account.findpwd.IPswFindNewPresenter;
import com.zaltador.bjsdk_mainland_new.presenter.account.findpwd.impl.PswFindNewPresenterImpl;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.IPsFindOptionView;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.IPswFindByEmailView;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.IPswFindView;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwdfullscreen.ForgotAccountPage;
import com.zaltador.bjsdk_mainland_new.ui.view.login.IDealVerifyCode;
import com.zaltador.bjsdk_mainland_new.utils.ReflectResourceId;
import com.zaltador.bjsdk_mainland_new.utils.StringUtility;
import com.zaltador.bjsdk_mainland_new.utils.Utility;
import com.zaltador.bjsdk_mainland_new.widget.dialog.VerifyCodeCheckDialog;
import com.zaltador.bjsdk_mainland_new.widget.dialog.WelComeDialog;
import com.jalvivel.foundation.event.BaseReceiveEvent;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseDialogPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.widget.ClearEditText;
import com.jalvivel.foundation.widget.dialog.BJMGFDialog;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_tipsdialog.TipsDialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码 手机，邮箱查找密码选项
 * 
 * 
 */
public class FindPwdCenterPage extends BaseDialogPage implements IPsFindOptionView,
        IPswFindView, IPswFindByEmailView {

    private final String TAG = "FindPwdCenterPage";

    private Button mNextStepButton;

    /**
     * Holds the account text from the last next-step click and starts empty. It is sent with every
     * code request and copied into the params of every page pushed from here, so later callbacks
     * reuse the value captured at that click.
     */
    private String currentAccount = "";

    /**
     * Created in setView. Every click handler and dialog choice calls it, so it must exist before
     * the user can tap anything.
     */
    private IPswFindNewPresenter mIPswFindNewPresenter;

    private ClearEditText mAccountEditText;

    private TextView mForgetAccount;

    public FindPwdCenterPage(Context context, PageManager manager, BJMGFDialog dialog) {
        // The layout is looked up by resource name at runtime through ReflectResourceId, as are
        // all views below.
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_find_password_page"), context,
                manager, dialog);
    }

    @Override
    public void onCreateView(View view) {
        mNextStepButton = view.findViewById(ReflectResourceId.getViewId(context,
                "bjmgf_sdk_find_password_nextStepBtnId"));
        mAccountEditText = view.findViewById(ReflectResourceId.getViewId(context,
                "bjmgf_sdk_find_pwd_nameEditTextId"));
        mForgetAccount = view.findViewById(ReflectResourceId.getViewId(context,
                "bjmgf_sdk_account_login_forgetPasswordTextViewId"));

        mNextStepButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This is read before validation, so an empty attempt also leaves currentAccount
                // empty.
                currentAccount = mAccountEditText.getEditText();
                BJMGFSDKTools.getInstance().setFindAccount(currentAccount);
                // Empty input only shows a toast; no progress dialog or request starts.
                if (StringUtility.isEmpty(currentAccount)) {
                    ToastUtil.showMessage(context, getString("bjmgf_sdk_find_password_inputContentEditTextStrNew"),
                            true);
                    return;
                }
                // The guard runs after validation, so a rapid second tap on valid input sends no
                // second request, while empty input still toasts every time.
                if (Utility.isFastDoubleClick()) {
                    return;
                }
                // The progress dialog shown here is dismissed by whichever callback or showError
                // the presenter answers with.
                showProgressDialog();
                mIPswFindNewPresenter.findPwdOption(context, currentAccount);
            }
        });
        mForgetAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static landscape flag, then opens a new BJMGFActivity that names
                // ForgotAccountPage by its canonical class name under Page_Class_Name_Key.
                BJMGFActivity.canLandscape = true;
                Intent intent = new Intent(context, BJMGFActivity.class);
                intent.putExtra("Page_Class_Name_Key", ForgotAccountPage.class.getCanonicalName());
                context.startActivity(intent);
            }
        });
        BJMGFSDKTools.getInstance().setInputTextSize(mAccountEditText.getEdit());
        super.onCreateView(view);
    }

    @Override
    public void setView() {
        mIPswFindNewPresenter = new PswFindNewPresenterImpl(context, FindPwdCenterPage.this);
    }

    @Override
    public void showError(final String msg, final int code, String callback) {
        // Dismissed first, so every error path, including a repeated 14001, leaves no progress
        // dialog behind.
        dismissProgressDialog();

        // 14001: a verify code check is required before continuing
        if (code == 14001) {
            // The dialog's success string is treated exactly like a mobile key and leads to
            // FindPwdCheckPage. Its failure re-enters showError, so another 14001 opens a fresh
            // dialog.
            VerifyCodeCheckDialog dialog = new VerifyCodeCheckDialog(context, 10,  msg,
                    new IDealVerifyCode(){

                        @Override
                        public void onSuccess(String obj) {
                            getVerifyMobileKey(obj);
                        }

                        @Override
                        public void onError(String msg, int statusCode, String content) {
                            showError(msg, statusCode, content);
                        }
                    });


            dialog.show();
        } else {
            // Every other code goes to the shared SDK error handler.
            BaseSdkTools.getInstance().dealErrorCode(context, msg, code);
        }
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
    }

    public void onEventMainThread(BaseReceiveEvent event) {
        LogProxy.d(TAG, "onEventMainThread:" + event.getFlag());
        // Flag 1 only closes the hosting dialog, flag 3 also shows a welcome dialog on the SDK's
        // default activity, and other flags are only logged.
        if (event.getFlag() == 1) {
            dialog.dismiss();
        } else if (event.getFlag() == 3) {
            dialog.dismiss();
            new WelComeDialog(BJMGFSdk.getDefault().activity).show();
        }
    }

    @Override
    public void mobileFindSuccess(String phone) {
        dismissProgressDialog();
        LogProxy.i(TAG, phone);
        // The message is built as prefix string, phone, then suffix string. Type 1 makes the
        // dialog's negative choice request a mobile code for currentAccount.
        showForgotPwdDialog(getString("bjmgf_sdk_bind_phone_first")
                        + phone + getString("bjmgf_sdk_bind_phone_two"), 1);
    }

    @Override
    public void emailFindSuccess(String email) {
        dismissProgressDialog();
        LogProxy.i(TAG, email);
        // Same layout as the mobile case, but type 2 makes the negative choice request an email
        // code.
        showForgotPwdDialog(
                getString("bjmgf_sdk_bind_email_first")
                        + email
                        + getString("bjmgf_sdk_bind_email_two"), 2);
    }

    @Override
    public void mobileAndEmailFindSuccess(String phone, String email) {
        dismissProgressDialog();

        LogProxy.i(TAG, email+"  " +phone);

        // With both contacts there is no dialog: the splash page receives only the account, and
        // the phone and email are just logged.
        FindPwdSplashPage findPwdSplashPage = new FindPwdSplashPage(context, manager, dialog);

        Map<String, Object> params = new HashMap<>();
        params.put("account", currentAccount);
        findPwdSplashPage.putParams(params);
        manager.addPage(findPwdSplashPage);
    }

    @Override
    public void findMobileAndEmailNull() {
        dismissProgressDialog();
        LogProxy.i(TAG, null);
        // The format string is filled with the current public number. Type 3 gives a single-button
        // notice and triggers no request.
        showForgotPwdDialog(String.format(
                        getString("bjmgf_sdk_no_bind_email_and_mobile"),
                        BJMGFSDKTools.getInstance().getCurrentPublicNumber(context)), 3);
    }


    @Override
    public void getVerifyMobileKey(String key) {
        dismissProgressDialog();
        LogProxy.i(TAG, "getVerifyMobileKeySuccess");

        Map<String, Object> params = new HashMap<>();
        params.put("mobileKey", key);
        params.put("account", currentAccount);
        FindPwdCheckPage findPwdCheckPage = new FindPwdCheckPage(context, manager, dialog);

        findPwdCheckPage.putParams(params);
        manager.addPage(findPwdCheckPage);
    }

    @Override
    public void getVerifyEmailKey(String key) {
        dismissProgressDialog();

        LogProxy.i(TAG, "getVerifyEmailKeySuccess");

        ToastUtil.showMessage(
                context,
                getString("bjmgf_sdk_getemail_verifycode_success"), true);

        Map<String, Object> params = new HashMap<>();
        params.put("emailKey", key);
        params.put("account", currentAccount);
        FindPwdEmailCheckPage emailCheckPage = new FindPwdEmailCheckPage(
                context, manager, dialog);
        emailCheckPage.putParams(params);
        manager.addPage(emailCheckPage);
    }

    public void showForgotPwdDialog(String message,final int type){

        // Type 3 passes an empty string as the second button label, while types 1 and 2 pass the
        // cancel label.
        if (type == 3) {

            TipsDialogUtil.getInstance().showBaseDialog(
                    context,
                    getString("bjmgf_sdk_warn_title"),
                    message,
                    getString("bjmgf_sdk_dock_dialog_btn_ok_str"),
                    "");
        } else {

            TipsDialogUtil.getInstance().showBaseDialog(
                    context,
                    getString("bjmgf_sdk_warn_title"),
                    message,
                    getString("bjmgf_sdk_dock_dialog_btn_ok_str"),
                    getString("bjmgf_sdk_dock_dialog_btn_cancel_str"));
        }

        // The choice handler is registered on the shared TipsDialogUtil instance after the dialog
        // is shown. It captures type, so its behaviour matches the message built in this call.
        TipsDialogUtil.getInstance().setChoiceButton(
                new TipsDialogUtil.ChoiceButton() {
                    @Override
                    public void postiveChoice() {

                    }

                    @Override
                    public void negativeChoice() {

                        // A short-window double-click guard keeps repeated taps from sending
                        // duplicate code requests.
                        if (Utility.isFastDoubleClickShortTime()) {
                            return;
                        }

                        // Type 1 asks for a mobile code and type 2 for an email code, both for
                        // currentAccount. Type 3 matches no case and does nothing.
                        switch (type) {

                            case 1:
                                mIPswFindNewPresenter.getVerifyCode(context, currentAccount);
                                break;

                            case 2:
                                mIPswFindNewPresenter.getEmailVerifyCode(context, currentAccount);
                                break;
                        }
                    }
                });
    }
}
