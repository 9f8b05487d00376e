/*
 * Runs the full-screen version of the route choice for an account that has both a phone and an
 * email. Tapping a button asks the presenter, built in setView, for a phone or email code for the
 * account in this page's params. The presenter calls back getVerifyMobileKey or getVerifyEmailKey
 * with the server's key, and next opens FindPwdByPhone or FindPwdByEmail holding that key and the
 * account. Errors are handed to BaseSdkTools.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.findpwdfullscreen;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.zaltador.bjsdk_mainland_new.presenter.account.findpwd.IPswFindNewPresenter;
import com.zaltador.bjsdk_mainland_new.presenter.account.findpwd.impl.PswFindNewPresenterImpl;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.IPswFindByEmailView;
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.IPswFindView;
import com.zaltador.bjsdk_mainland_new.utils.ReflectResourceId;

import java.util.HashMap;
import java.util.Map;

/**
 * The account has a phone and an email: the player picks where the code goes, full screen.
 */
public class FindPwdSplashView extends BaseActivityPage implements IPswFindView, IPswFindByEmailView {
    /**
     * Used only from the click listeners, so it must be set by setView before a button is tapped.
     */
    private IPswFindNewPresenter presenter;

    public FindPwdSplashView(Context context, PageManager manager, BJMGFActivity activity) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_code_check_page"), context, manager, activity);
    }

    @Override
    public void onCreateView(View view) {
        ((TextView) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_message")))
                .setText(getString("bjmgf_sdk_find_pwd_choose_way"));
        // Both inputs of the shared layout are hidden, leaving the message and the two choice
        // buttons.
        view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_code")).setVisibility(View.GONE);
        view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_password")).setVisibility(View.GONE);
        Button phone = view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_next"));
        Button email = view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_second"));
        phone.setText(getString("bjmgf_sdk_find_pwd_by_phone"));
        email.setText(getString("bjmgf_sdk_find_pwd_by_email"));
        // The account param is cast to String when the button is clicked; a value of another type
        // fails at that point.
        phone.setOnClickListener(v -> presenter.getVerifyCode(context, (String) getParams().get("account")));
        email.setOnClickListener(v -> presenter.getEmailVerifyCode(context, (String) getParams().get("account")));
        super.onCreateView(view);
    }

    @Override
    public void setView() {
        presenter = new PswFindNewPresenterImpl(context, this);
    }

    /**
     * Builds a new params map containing only the request key under keyName and the account, sets
     * it on the page, and then adds the page.
     */
    private void next(BaseActivityPage page, String keyName, String key) {
        Map<String, Object> params = new HashMap<>();
        params.put(keyName, key);
        params.put("account", getParams().get("account"));
        page.putParams(params);
        manager.addPage(page);
    }

    @Override
    public void getVerifyMobileKey(String key) {
        // The key name here must match FindPwdByPhone.keyName, which reads the key back under
        // mobileKey.
        next(new FindPwdByPhone(context, manager, activity), "mobileKey", key);
    }

    @Override
    public void getVerifyEmailKey(String key) {
        // emailKey matches FindPwdByEmail.keyName, so the email page finds the key it forwards.
        next(new FindPwdByEmail(context, manager, activity), "emailKey", key);
    }

    @Override
    public void showError(String msg, int code, String endMsg) {
        // Only msg and code are passed on; endMsg is ignored.
        BaseSdkTools.getInstance().dealErrorCode(context, msg, code);
    }

    /**
     * No success UI, because the flow moves on through the key callbacks.
     */
    @Override
    public void showSuccess() {
    }
}
