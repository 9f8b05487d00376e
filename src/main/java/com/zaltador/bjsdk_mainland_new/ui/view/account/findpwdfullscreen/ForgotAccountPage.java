/*
 * Tells a player who forgot their account how to reach customer service. It does this by filling
 * the current public number from BJMGFSDKTools into a string resource. All inputs and the second
 * button are hidden, and the single remaining button closes the page.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account.findpwdfullscreen;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.zaltador.bjsdk_mainland_new.app.tools.BJMGFSDKTools;
import com.zaltador.bjsdk_mainland_new.utils.ReflectResourceId;

/**
 * A forgotten account: the player is sent to the customer service's public number.
 */
public class ForgotAccountPage extends BaseActivityPage {

    public ForgotAccountPage(Context context, PageManager manager, BJMGFActivity activity) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_code_check_page"), context, manager, activity);
    }

    /**
     * The message comes from String.format on bjmgf_sdk_forget_account_contact, with the public
     * number as its one argument.
     */
    @Override
    public void onCreateView(View view) {
        ((TextView) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_message"))).setText(
                String.format(getString("bjmgf_sdk_forget_account_contact"), BJMGFSDKTools.getInstance().getCurrentPublicNumber(context)));
        view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_code")).setVisibility(View.GONE);
        view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_password")).setVisibility(View.GONE);
        view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_second")).setVisibility(View.GONE);
        // Next does nothing but quit(), because there is no further step on this page.
        view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_page_next")).setOnClickListener(v -> quit());
        super.onCreateView(view);
    }

    @Override
    public void setView() {
    }
}
