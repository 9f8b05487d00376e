package com.zaltador.bjsdk_mainland_new.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.zaltador.bjsdk_mainland_new.ui.view.login.IDealVerifyCode;

/**
 * The server asked for a verification code (its error 14001): the player types it, and the code
 * goes to the caller's next step; an empty one is an error.
 */
public class VerifyCodeCheckDialog {
    private final AlertDialog.Builder builder;

    public VerifyCodeCheckDialog(Context context, int type, String message, IDealVerifyCode dealVerifyCode) {
        EditText input = new EditText(context);
        builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    String code = input.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        dealVerifyCode.onError(message, 14001, "");
                    } else {
                        dealVerifyCode.onSuccess(code);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
    }

    public void show() {
        builder.show();
    }
}
