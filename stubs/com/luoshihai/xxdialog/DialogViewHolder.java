/*
 * Stand-in for the XXDialog library's view holder: the dialog's view, handed to XXDialog.convert.
 */
package com.luoshihai.xxdialog;

import android.view.View;

public class DialogViewHolder {
    private final View convertView;

    public DialogViewHolder(View convertView) {
        this.convertView = convertView;
    }
}
