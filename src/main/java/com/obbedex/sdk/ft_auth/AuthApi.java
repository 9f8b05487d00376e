/*
 * Builds the charge warning from a string resource and shows it in the shared tips dialog with
 * cancel and OK buttons, then routes the player's click to the caller's choice.
 */
package com.obbedex.sdk.ft_auth;

import android.content.Context;

import com.obbedex.ft_tipsdialog.TipsDialogUtil;

import java.util.Locale;

/**
 * The real-name module's warnings: a charge waits for the player's authentication. The amount is
 * in tenths of a yuan.
 */
public class AuthApi {
    private static final AuthApi instance = new AuthApi();

    public static AuthApi getInstance() {
        return instance;
    }

    public void showWarnTipsForCharge(Context context, String productName, int amount, TipsDialogUtil.ChoiceButton choice) {
        int id = context.getResources().getIdentifier("bjmgf_sdk_auth_charge_warn", "string", context.getPackageName());
        // The amount is in tenths of a yuan, so 125 is shown as 12.5; Locale.CHINA keeps the
        // decimal point a dot on any device locale.
        String message = String.format(Locale.CHINA, context.getString(id), productName, amount / 10.0);
        TipsDialogUtil.getInstance().showBaseDialog(context, "", message,
                context.getString(context.getResources().getIdentifier("bjmgf_sdk_dock_dialog_btn_cancel_str", "string", context.getPackageName())),
                context.getString(context.getResources().getIdentifier("bjmgf_sdk_dock_dialog_btn_ok_str", "string", context.getPackageName())));
        // This is set after the dialog shows, but the buttons look up the choice only when
        // clicked, so it still reaches them; it also replaces a choice set by any earlier dialog.
        TipsDialogUtil.getInstance().setChoiceButton(choice);
    }
}
