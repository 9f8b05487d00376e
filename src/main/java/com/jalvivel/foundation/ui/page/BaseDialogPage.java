/*
 * Ties a page to the BJMGFDialog that hosts it, so quit dismisses the whole dialog rather than
 * stepping back through the manager's pages.
 */
package com.jalvivel.foundation.ui.page;

import android.content.Context;

import com.jalvivel.foundation.widget.dialog.BJMGFDialog;

/**
 * A page shown in a BJMGFDialog.
 */
public abstract class BaseDialogPage<T> extends Page {
    protected final BJMGFDialog dialog;

    public BaseDialogPage(int layoutId, Context context, PageManager manager, BJMGFDialog dialog) {
        super(layoutId, context, manager);
        this.dialog = dialog;
    }

    @Override
    public void quit() {
        dialog.dismiss();
    }
}
