/*
 * Shows a message with an OK and a Cancel button, passing the player's choice to the caller's
 * DialogAction.
 */
package com.zaltador.bjsdk_mainland_new.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with an OK button and a close button.
 */
public class DialogWithClose {
    private final AlertDialog.Builder builder;

    public DialogWithClose(Context context, DialogAction action, String message) {
        // Because of setCancelable(false), back and outside taps do not close the dialog, so it
        // ends only through doSure or doClose.
        builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, which) -> action.doSure())
                .setNegativeButton(android.R.string.cancel, (d, which) -> action.doClose());
    }

    public void show() {
        builder.show();
    }

    public interface DialogAction {
        void doSure();

        void doClose();
    }
}
