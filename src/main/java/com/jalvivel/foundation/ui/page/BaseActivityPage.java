/*
 * Ties a page to the BJMGFActivity that hosts it: quit finishes that whole activity, closing every
 * page on it, instead of going back one page.
 */
package com.jalvivel.foundation.ui.page;

import android.content.Context;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;

/**
 * A page shown full screen in BJMGFActivity.
 */
public abstract class BaseActivityPage extends Page {
    protected final BJMGFActivity activity;

    public BaseActivityPage(int layoutId, Context context, PageManager manager, BJMGFActivity activity) {
        super(layoutId, context, manager);
        this.activity = activity;
    }

    @Override
    public void quit() {
        activity.finish();
    }
}
