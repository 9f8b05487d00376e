/*
 * Final step of password recovery: the user enters a new password, and it is sent to the presenter
 * together with the verification key and check code that the previous page put into this page's
 * params. The hint text and the choice between the phone and email reset calls both depend on
 * which key, "mobileKey" or "emailKey", is present, with "mobileKey" winning when both are. On
 * success it posts a notification event, saves an account name for the next login, clears the
 * stored find account, closes the screen and switches account.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.findpwdfullscreen;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltador.bjsdk_mainland_new.app.BJMGFSdk;
import com.zaltador.bjsdk_mainland_new.app.tools.BJMGFSDKTools;
import com.zaltador.bjsdk_mainland_new.presenter.account.findpwd.IPswFindNewPresenter;
import com.zaltador.bjsdk_mainland_new.presenter.account.findpwd.impl.PswFindNewPresenterImpl;
import com.zaltador.bjsdk_mainland_new.ui.IBaseView;
import com.zaltador.bjsdk_mainland_new.utils.ReflectResourceId;
import com.zaltador.bjsdk_mainland_new.utils.StringUtility;
import com.jalvivel.foundation.event.BaseReceiveEvent;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.SpUtil;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.widget.ClearEditTextFullScreen;
import com.jalvivel.sdkrule.AccountAndPassportRuleHelper;
import com.obbedex.ft_logger.LogProxy;

/***
 * 重置密码
 *
 */
public class FindResetPwdView extends BaseActivityPage implements IBaseView {

    private final String TAG = FindResetPwdView.class.getSimpleName();

    private TextView mHintOne;
    private RelativeLayout mBackLayout = null;
    private ClearEditTextFullScreen mPasswordEditText = null;
    private Button mGetVerifyCodeButton = null;
    private Button mNextStep;
    private String email = "";

    private IPswFindNewPresenter mIPswFindNewPresenter;


    public FindResetPwdView(Context context, PageManager manager, BJMGFActivity activity) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_dock_reset_pwd_fullscreen"), context, manager, activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateView(View v) {
        mHintOne = v
                .findViewById(ReflectResourceId.getViewId(context,
                        "bjmgf_sdk_float_account_manager_bindemail_tipsStr"));
        mBackLayout = v
                .findViewById(ReflectResourceId.getViewId(context,
                        "bjmgf_sdk_float_account_manager_bindphone_backLlId"));
        mGetVerifyCodeButton = v
                .findViewById(ReflectResourceId.getViewId(context,
                        "bjmgf_sdk_check_phone_getVerifyCodeBtnId"));
        mPasswordEditText = v
                .findViewById(ReflectResourceId.getViewId(context,
                        "bjmgf_sdk_float_account_manager_bindemail_editTextId"));
        mNextStep = v.findViewById(ReflectResourceId.getViewId(
                context, "bjmgf_sdk_account_manager_bindemail_nextId"));

        // The presenter is created here rather than in setView, which is empty, so it is ready
        // before any click listener can use it.
        mIPswFindNewPresenter = new PswFindNewPresenterImpl(context,
                this);

        // The hint is built from whichever key is present, formatted by StringUtility.getMoblieKey
        // with mode 1; if neither key is set, the layout's own text is left in place.
        if (!StringUtility.isEmpty((String) getParams().get("mobileKey"))) {
            mHintOne.setText(getString("bjmgf_sdk_setpwd_warn_one_fulls")
                    + StringUtility.getMoblieKey(
                    (String) getParams().get("mobileKey"), 1)
                    + getString("bjmgf_sdk_setpwd_warn_two_fulls"));
        } else if (!StringUtility.isEmpty((String) getParams().get("emailKey"))) {
            mHintOne.setText(getString("bjmgf_sdk_setpwd_warn_one_fulls")
                    + StringUtility.getMoblieKey((String) getParams().get("emailKey"), 1)
                    + getString("bjmgf_sdk_setpwd_warn_two_fulls"));
        }

        mBackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                manager.previousPage();
            }
        });

        mNextStep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The length and format check runs on the raw input, before any whitespace is
                // removed; a false result returns without a request.
                if (!StringUtility.checkPasswordValid(context,
                        mPasswordEditText.getEditText())) {
                    return;
                }
                // All whitespace is stripped after the check, so " ab c1 " is submitted as "abc1";
                // the rule check below and the server both see the stripped form.
                String password = mPasswordEditText.getEditText()
                        .replaceAll("\\s", "");
                // 密码规则校验
                if (!AccountAndPassportRuleHelper.INSTANCE.isPasswordAllowed(
                        context, BJMGFSDKTools.getInstance().getFindAccount(), password)) return;
                showProgressDialog();
                LogProxy.i(
                        TAG,
                        getParams().get("mobileKey") + "  "
                                + getParams().get("checkCode") + "  "
                                + getParams().get("emailKey"));
                // Any non-empty mobileKey selects the phone reset; otherwise the email reset is
                // called, even when emailKey is also empty.
                if (!StringUtility.isEmpty((String) getParams().get("mobileKey"))) { // 判断是手机跳转过来还是邮箱跳转过来
                    mIPswFindNewPresenter.findPswReset(context,
                            (String) getParams().get("mobileKey"), (String) getParams().get("checkCode"), password);
                } else {
                    mIPswFindNewPresenter.findPswResetEmail(context,
                            (String) getParams().get("emailKey"), (String) getParams().get("checkCode"), password);
                }
            }
        });
    }



    @Override
    public void setView() {
    }

    @Override
    public void showError(String msg, int errorCode, String jsonString) {
        dismissProgressDialog();
        BaseSdkTools.getInstance().dealErrorCode(context, msg, errorCode);
    }

    @Override
    public void showSuccess() {
        // Runs after a successful reset: it tells the user to log in again and then tears down the
        // recovery flow.
        dismissProgressDialog();
        ToastUtil.showMessage(context,
                getString("bjmgf_sdk_floatWindow_accountManager_mofifypwdsuccess_relogin"), true);
        // 发送通知
        eventBus.post(new BaseReceiveEvent<>(1, ""));

        if (!StringUtility.isEmpty((String) getParams().get("isFindFromFull"))) {
            SpUtil.setStringValue(context, "MODIFY_PASSWORD_USER_NAME", !BJMGFSDKTools.getInstance().getFindAccount().contains("@") ? BJMGFSDKTools.getInstance().getFindAccount() : "1");
        } else {
            // Outside that flow, the current passport is preferred: its mobile if non-null, else
            // its pp value. With no passport, the find account is used by the same "@" rule, and
            // if it is empty nothing is written.
            if (null != BaseSdkTools.getInstance().getCurrentPassPort()) {
                if (null != BaseSdkTools.getInstance().getCurrentPassPort().getMobile()) {
                    SpUtil.setStringValue(context, "MODIFY_PASSWORD_USER_NAME", BaseSdkTools.getInstance().getCurrentPassPort().getMobile());
                } else {
                    SpUtil.setStringValue(context, "MODIFY_PASSWORD_USER_NAME", BaseSdkTools.getInstance().getCurrentPassPort().getPp());
                }
            } else if (!TextUtils.isEmpty(BJMGFSDKTools.getInstance().getFindAccount())) {
                SpUtil.setStringValue(context, "MODIFY_PASSWORD_USER_NAME", !BJMGFSDKTools.getInstance().getFindAccount().contains("@") ? BJMGFSDKTools.getInstance().getFindAccount() : "1");
            }
        }


        // The find account is cleared only after it has been read above for the saved name.
        // Because quit runs before switchAccount, the account switch starts after this screen has
        // closed.
        activity.setNeedOpenDock(false);
        BJMGFSDKTools.getInstance().setFindAccount("");
        quit();
        BJMGFSdk.getDefault().switchAccount(context);
    }

}
