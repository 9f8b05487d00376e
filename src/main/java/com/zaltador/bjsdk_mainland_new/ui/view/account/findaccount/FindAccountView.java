/*
 * Shows a list of accounts from a presenter and lets the user pick one, either to log in with it
 * or to start password recovery for it. setView creates the account presenter, which requests the
 * list and answers through showAccountListView or showError. It also creates the password
 * presenter that the forgot-password button calls with the chosen name. The pick comes from the
 * adapter's position through getUserName, and currentAccount keeps that name for every later
 * recovery callback. Those callbacks either open a tips dialog whose button starts a phone or
 * email code request, or push a follow-up page onto the PageManager with the account and key as
 * params.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.findaccount;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltador.bjsdk_mainland_new.R;
import com.zaltador.bjsdk_mainland_new.app.tools.BJMGFSDKTools;
import com.zaltador.bjsdk_mainland_new.model.entity.FindAccountInfo;
import com.zaltador.bjsdk_mainland_new.presenter.account.IAccountPresenter;
import com.zaltador.bjsdk_mainland_new.presenter.account.findpwd.IPswFindNewPresenter;
import com.zaltador.bjsdk_mainland_new.presenter.account.findpwd.impl.PswFindNewPresenterImpl;
import com.zaltador.bjsdk_mainland_new.presenter.account.impl.AccountPresenterImpl;
import com.zaltador.bjsdk_mainland_new.ui.adapter.FindAccountListAdapter;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.IPsFindOptionView;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.IPswFindByEmailView;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.IPswFindView;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwdfullscreen.FindPwdByEmail;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwdfullscreen.FindPwdByPhone;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwdfullscreen.FindPwdSplashView;
import com.zaltador.bjsdk_mainland_new.ui.view.login.IDealVerifyCode;
import com.zaltador.bjsdk_mainland_new.widget.dialog.VerifyCodeCheckDialog;
import com.jalvivel.foundation.event.BaseReceiveEvent;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_tipsdialog.TipsDialogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 找回账号界面
 */

public class FindAccountView extends BaseActivityPage implements IFindAccountView, IPsFindOptionView,
        IPswFindView, IPswFindByEmailView {
    /**
     * Log tag passed to LogProxy by the callbacks below.
     */
    private final String TAG = "FindAccountView";
    private RelativeLayout mBackLayout = null;//返回按钮
    private LinearLayout dataLayout = null;//数据显示层
    IAccountPresenter iAccountPresenter;
    private RecyclerView lvAccountInfo;
    private Button btnLogin;
    private Button btnForgetPwd;
    private TextView text_warn_title;
    private TextView text_warn_bottom;
    private TextView find_acc_none_data_warn;

    /**
     * Built only in showAccountListView; its getPosition returns -1 while no row is selected,
     * which getUserName treats as no choice.
     */
    private FindAccountListAdapter findAccountListAdapter;
    /**
     * Assigned only when a non-empty list arrives, so null here means no list was shown, which
     * showError relies on to decide whether to show the empty-state hint.
     */
    private List<FindAccountInfo> mAccountInfoList;
    /**
     * Set on every forget-password click and read by all recovery callbacks and dialog actions
     * that follow; the login path never sets it.
     */
    private String currentAccount;
    /**
     * Created in setView, so setView must run before the forgot-password button can be used.
     */
    private IPswFindNewPresenter mIPswFindNewPresenter;

    @Override
    public void onCreateView(View v) {
        mBackLayout = v.findViewById(R.id.bjmgf_sdk_back);
        dataLayout = v.findViewById(R.id.bjmgf_sdk_find_acc_data_layout);
        lvAccountInfo = v.findViewById(R.id.bjmgf_sdk_find_account_list);
        btnLogin = v.findViewById(R.id.bjmgf_sdk_find_account_login);
        btnForgetPwd = v.findViewById(R.id.bjmgf_sdk_find_account_forgetpwd);
        text_warn_title = v.findViewById(R.id.bjmgf_sdk_find_account_title);
        text_warn_bottom = v.findViewById(R.id.bjmgf_sdk_find_account_bottom);
        find_acc_none_data_warn=v.findViewById(R.id.bjmgf_sdk_find_acc_warn_none_data);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    // Any chosen name containing "@t" goes to the guest warning dialog instead of
                    // being used to log in.
                    if (userName.contains("@t")) {//游客账号,弹窗
                        dealGuestAcc(userName);
                    } else {
                        // The page is closed first, then event code 3 is posted carrying the
                        // chosen user name for the event bus subscriber.
                        quit();
                        eventBus.post(new BaseReceiveEvent<>(3, userName));
                    }
                } else {
                    ToastUtil.showMessage(context, getString("bjmgf_sdk_find_acc_none_choose_warn"), true);
                }
            }
        });
        btnForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentAccount = getUserName();
                BJMGFSDKTools.getInstance().setFindAccount(currentAccount);
                // Reads the selection again instead of testing currentAccount; both come from the
                // same adapter position, so they agree.
                if (!TextUtils.isEmpty(getUserName())) {
                    if (currentAccount.contains("@t")) {
                        dealGuestAcc(currentAccount);
                    } else {
                        // The presenter answers through mobileFindSuccess, emailFindSuccess,
                        // mobileAndEmailFindSuccess, findMobileAndEmailNull or showError.
                        mIPswFindNewPresenter.findPwdOption(context, currentAccount);
                    }

                } else {
                    ToastUtil.showMessage(context, getString("bjmgf_sdk_find_acc_none_choose_warn"), true);
                }
            }
        });

        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        });
        // Runs after the views are bound because both helpers read the text the layout already put
        // into these TextViews.
        dealWarnTitleTextColor();
        dealWarnEndTextColor();
        super.onCreateView(v);
    }

    /**
     * Fills the warning format with the translated guest name and the current public number; the
     * second button label is empty and both choice handlers are empty, so neither button starts
     * any action.
     */
    private void dealGuestAcc(String name) {
        TipsDialogUtil.getInstance().showBaseDialog(context,
                getString("bjmgf_sdk_warn_title"),
                String.format(getString("bjmgf_sdk_find_acc_guest_warn"),
                        BJMGFSDKTools.getInstance().translateGuest(name,context),
                        BJMGFSDKTools.getInstance().getCurrentPublicNumber(context)),
                getString("bjmgf_sdk_dock_dialog_btn_ok_str"),
                "");
        TipsDialogUtil.getInstance().setChoiceButton(new TipsDialogUtil.ChoiceButton() {
            @Override
            public void postiveChoice() {

            }

            @Override
            public void negativeChoice() {

            }
        });
    }

    /**
     * Gives the base page its layout id; views are bound later in onCreateView, not here.
     */
    public FindAccountView(Context mContext, PageManager mManager, BJMGFActivity mActivity) {
        super(R.layout.bjmgf_sdk_account_find_account_page, mContext, mManager, mActivity);

    }

    //处理标题颜色，部份采用高亮色显示
    private void dealWarnTitleTextColor() {
        // The text comes from the layout, so the span range depends on that resource string.
        String warn_text = text_warn_title.getText().toString();
        int end_index = warn_text.length();
        ForegroundColorSpan main_color = new
                ForegroundColorSpan(Color.rgb(243, 99, 99));
        SpannableStringBuilder warn_main_ssb = new SpannableStringBuilder(
                warn_text);
        // Colors from character 10 to the end; a title shorter than 10 characters would make
        // setSpan throw IndexOutOfBoundsException.
        warn_main_ssb.setSpan(main_color, 10, end_index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text_warn_title.setText(warn_main_ssb);

    }

    //处理底部文字部份点击及颜色处理
    private void dealWarnEndTextColor() {
        String warn_text = text_warn_bottom.getText().toString();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(warn_text);
        ForegroundColorSpan warn_text_color = new
                ForegroundColorSpan(Color.rgb(76, 192, 252));
        // Clicking the span runs openSmartCustomer; updateDrawState keeps the blue color but drops
        // the underline and shadow a link would normally get.
        ClickableSpan myClicableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {//点击打开智能客服
                openSmartCustomer();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(76, 192, 252));
                ds.setUnderlineText(false);//不要下划线
                ds.clearShadowLayer();
            }
        };
        // Characters 22 to 25 (end index 26 is exclusive) become clickable, 1.3 times larger and
        // blue, so the bottom text must be at least 26 characters long.
        spannableString.setSpan(myClicableSpan, 22,
                26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.3f), 22, 26,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // CharacterStyle.wrap gives a separate span object wrapping the color, so the same style
        // can be applied alongside the other two spans.
        spannableString.setSpan(CharacterStyle.wrap(warn_text_color), 22, 26,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A fully transparent highlight hides the press highlight. LinkMovementMethod is what lets
        // the ClickableSpan receive taps at all.
        text_warn_bottom.setHighlightColor(Color.argb(0, 0, 0, 0));
        text_warn_bottom.setMovementMethod(LinkMovementMethod
                .getInstance());
        text_warn_bottom.setText(spannableString);
    }

    //打开智能客服
    private void openSmartCustomer() {

        LogProxy.i(TAG, "  openSmartCustomer");
        // Closes this page, then posts event code 5 with an empty payload; the null check skips
        // the post when no event bus is set.
        quit();
        if (eventBus != null) {
            eventBus.post(new BaseReceiveEvent<>(5, ""));
        }

    }

    /**
     * 获取选择的用户名
     */
    private String getUserName() {
        // Returns the empty string when the list was never loaded, the adapter is missing or
        // nothing is selected; every caller treats empty as nothing chosen and shows a toast.
        if (findAccountListAdapter != null && mAccountInfoList != null && findAccountListAdapter.getPosition() != -1) {
            return mAccountInfoList
                    .get(findAccountListAdapter.getPosition())
                    .getUserName();
        } else {
            return "";
        }
    }

    @Override
    public void setView() {
        iAccountPresenter = new AccountPresenterImpl(context,
                FindAccountView.this);
        // The list request is started before the password presenter exists; the list callbacks do
        // not use that presenter.
        iAccountPresenter.findAccountList();
        mIPswFindNewPresenter = new PswFindNewPresenterImpl(context, FindAccountView.this);
    }

    @Override
    public void showError(String msg, int code, String endMsg) {
        dismissProgressDialog();
        // An error before any non-empty list was shown hides the data area and shows the
        // empty-state hint; once a list is shown it stays visible on later errors.
        if (mAccountInfoList == null) {//至少放个提示语
            find_acc_none_data_warn.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }

        // Code 14001 opens a VerifyCodeCheckDialog; a passed check continues like the phone key
        // callback, and a failure re-enters showError, so another 14001 opens a new dialog.
        if (14001 == code) {
            new VerifyCodeCheckDialog(context, 10, msg, new IDealVerifyCode() {
                @Override
                public void onSuccess(String key) {
                    getVerifyMobileKey(key);
                }

                @Override
                public void onError(String msg, int code, String endMsg) {
                    FindAccountView.this.showError(msg, code, endMsg);
                }
            }).show();
        } else {
            // Every other code is handed to BaseSdkTools.dealErrorCode with the message.
            BaseSdkTools.getInstance().dealErrorCode(context, msg, code);
        }
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();

    }

    @Override
    public void showAccountListView(List<FindAccountInfo> accountList) {
        // An empty list shows the hint and leaves mAccountInfoList and the adapter unset, so both
        // buttons will only toast.
        if (accountList.size() != 0) {//有数据，才显示
            mAccountInfoList = accountList;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            lvAccountInfo.setLayoutManager(linearLayoutManager);
            findAccountListAdapter = new FindAccountListAdapter(accountList, context);
            lvAccountInfo.setAdapter(findAccountListAdapter);
        } else {
            find_acc_none_data_warn.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void mobileFindSuccess(String message) {
        dismissProgressDialog();
        LogProxy.i(TAG, message);
        // The message is placed between two resource strings, and type 1 makes the dialog's
        // negative choice request a phone code.
        showForgotPwdDialog(getString("bjmgf_sdk_bind_phone_first") + message +
                getString("bjmgf_sdk_bind_phone_two"), 1);
    }

    @Override
    public void emailFindSuccess(String message) {
        dismissProgressDialog();
        LogProxy.i(TAG, message);

        showForgotPwdDialog(getString("bjmgf_sdk_bind_email_first") + message +
                getString("bjmgf_sdk_bind_email_two"), 2);
    }

    @Override
    public void mobileAndEmailFindSuccess(String mobileMessage, String emailMessage) {
        dismissProgressDialog();
        LogProxy.i(TAG, emailMessage + "  " + mobileMessage);
        // When both phone and email are bound, no dialog is shown; the splash page opens with only
        // the account as a param.
        FindPwdSplashView findPwdSplashView = new FindPwdSplashView(context, manager, activity);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("account", currentAccount);
        findPwdSplashView.putParams(params);
        manager.addPage(findPwdSplashView);

    }

    @Override
    public void findMobileAndEmailNull() {
        dismissProgressDialog();
        LogProxy.i(TAG, null);
        // Type 3 leaves the second button label empty and makes the negative choice do nothing.
        showForgotPwdDialog(String.format(getString("bjmgf_sdk_no_bind_email_and_mobile"), BJMGFSDKTools.getInstance().getCurrentPublicNumber(context)), 3);

    }

    @Override
    public void getVerifyMobileKey(String key) {
        dismissProgressDialog();
        LogProxy.i(TAG, "getVerifyMobileKeySuccess");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobileKey", key);
        params.put("account", currentAccount);
        FindPwdByPhone findPwdByMobileNewView = new FindPwdByPhone(context, manager, activity);
        findPwdByMobileNewView.putParams(params);
        manager.addPage(findPwdByMobileNewView);
    }

    @Override
    public void getVerifyEmailKey(String key) {
        dismissProgressDialog();
        LogProxy.i(TAG, "getVerifyEmailKeySuccess");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("emailKey", key);
        params.put("account", currentAccount);
        FindPwdByEmail findPwdByEmailView = new FindPwdByEmail(context, manager, activity);
        findPwdByEmailView.putParams(params);
        manager.addPage(findPwdByEmailView);
    }

    /***
     *
     * @param warn
     * @param type 1-mobile,2-email,3-空值
     */
    public void showForgotPwdDialog(String warn, int type) {

        TipsDialogUtil.getInstance().showBaseDialog(context,
                getString("bjmgf_sdk_warn_title"),
                warn,
                getString("bjmgf_sdk_dock_dialog_btn_ok_str"),
                (type == 3) ? "" : getString("bjmgf_sdk_dock_dialog_btn_cancel_str"));
        TipsDialogUtil.getInstance().setChoiceButton(new TipsDialogUtil.ChoiceButton() {
            @Override
            public void postiveChoice() {

            }

            @Override
            public void negativeChoice() {
                // The type is captured from the enclosing call; type 3 or any other value leaves
                // the switch without a request.
                switch (type) {
                    case 1://phone
                        // The progress dialog shown here is dismissed by whichever of this view's
                        // callbacks runs next, since each starts with dismissProgressDialog.
                        showProgressDialog();
                        mIPswFindNewPresenter.getVerifyCode(context, currentAccount);
                        break;
                    case 2://Email
                        showProgressDialog();
                        mIPswFindNewPresenter.getEmailVerifyCode(context, currentAccount);
                        break;
                    case 3://空值
                        break;
                }

            }
        });

    }


}
