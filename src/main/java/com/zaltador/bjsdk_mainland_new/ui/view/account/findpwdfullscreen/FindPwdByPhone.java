/*
 * Shows a full-screen page where the player types the code that was sent to them. Next forwards
 * three values to a new FindResetPwdView: the code as checkCode, the request key read from this
 * page's params under keyName(), and the account. Subclasses change only keyName, so the email
 * route runs through the same flow.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.findpwdfullscreen;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.zaltador.bjsdk_mainland_new.utils.ReflectResourceId;

import java.util.HashMap;
import java.util.Map;

/**
 * Password recovery by phone, full screen: the code sent to the phone goes with the request's
 * key to the reset page.
 */
public class FindPwdByPhone extends BaseActivityPage {
    /**
     * Read in the Next listener; it is set in onCreateView, before any click can happen.
     */
    private EditText codeEditText;

    public FindPwdByPhone(Context context, PageManager manager, BJMGFActivity activity) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_code_check_page"), context, manager, activity);
    }

    /** The params key of the request's key */
    protected String keyName() {
        return "mobileKey";
    }

    @Override
    public void onCreateView(View view) {
        ((TextView) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_message")))
                .setText(getString("bjmgf_sdk_please_input_modify_code"));
        codeEditText = view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_code"));
        view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_password")).setVisibility(View.GONE);
        // Only one button is kept; the second button and the password field of the shared layout
        // are hidden.
        view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_second")).setVisibility(View.GONE);
        Button next = view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_next"));
        next.setOnClickListener(v -> {
            // trim makes an entry of only spaces count as empty, which triggers the toast instead
            // of the next page.
            String code = codeEditText.getText().toString().trim();
            if (code.isEmpty()) {
                ToastUtil.showMessage(context, getString("bjmgf_sdk_please_input_modify_code"), true);
                return;
            }
            Map<String, Object> params = new HashMap<>();
            // The key is read and written under the same name, such as mobileKey to mobileKey. If
            // the opener stored nothing under that name, null is forwarded.
            params.put(keyName(), getParams().get(keyName()));
            params.put("checkCode", code);
            params.put("account", getParams().get("account"));
            // The code is not checked on this page; it is only handed on with the key to the reset
            // page.
            FindResetPwdView resetPwdView = new FindResetPwdView(context, manager, activity);
            resetPwdView.putParams(params);
            manager.addPage(resetPwdView);
        });
        super.onCreateView(view);
    }

    @Override
    public void setView() {
    }
}
