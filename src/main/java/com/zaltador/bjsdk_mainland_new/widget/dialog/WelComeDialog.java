/*
 * Greets the signed-in player by filling their passport name into the bjmgf_sdk_welcome_back
 * string and showing it with an OK button.
 */
package com.zaltador.bjsdk_mainland_new.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.zaltador.bjsdk_mainland_new.utils.StringUtility;

/**
 * Welcomes the signed-in player back.
 */
public class WelComeDialog {
    private final AlertDialog.Builder builder;

    public WelComeDialog(Activity activity) {
        // The name is read once here; without a signed-in passport an empty name is filled in.
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        builder = new AlertDialog.Builder(activity)
                .setMessage(String.format(StringUtility.getString(activity, "bjmgf_sdk_welcome_back"), passPort == null ? "" : passPort.getPp()))
                .setPositiveButton(android.R.string.ok, null);
    }

    /**
     * Each call builds and shows a new dialog from the same builder, with the message fixed at
     * construction.
     */
    public void show() {
        builder.show();
    }
}
