package com.jalvivel.foundation.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import com.jalvivel.foundation.ui.page.PageManager;

/**
 * A dialog that shows account pages; back goes to the page below while the page allows it.
 */
public class BJMGFDialog extends Dialog {
    protected final PageManager manager;

    public BJMGFDialog(Context context) {
        super(context);
        FrameLayout container = new FrameLayout(context);
        setContentView(container);
        manager = new PageManager(container, this::dismiss);
        setOnDismissListener(dialog -> manager.detachAll());
    }

    public PageManager getManager() {
        return manager;
    }

    @Override
    public void onBackPressed() {
        if (manager.getCurrentPage() == null || manager.getCurrentPage().canBack()) {
            manager.previousPage();
        }
    }
}
