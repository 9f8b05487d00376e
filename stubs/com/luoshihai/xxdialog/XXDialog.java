/*
 * Stand-in for the XXDialog library (its artifact is not served by Maven Central): a Dialog in the
 * given theme that shows the given view, with the members the policy dialog calls.
 */
package com.luoshihai.xxdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public abstract class XXDialog {
    private final Dialog dialog;

    public XXDialog(Context context, View view, int style) {
        dialog = new Dialog(context, style);
        dialog.setContentView(view);
        convert(new DialogViewHolder(view));
    }

    /** Binds the view's parts */
    public abstract void convert(DialogViewHolder holder);

    public Window getWindow() {
        return dialog.getWindow();
    }

    public XXDialog setCancelAble(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public XXDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Shows the dialog, entering and leaving with the animation style when animated */
    public XXDialog showDialog(boolean animated, int animStyle) {
        if (animated) {
            dialog.getWindow().setWindowAnimations(animStyle);
        }
        dialog.show();
        return this;
    }

    public void cancelDialog() {
        dialog.dismiss();
    }
}
