package com.jalvivel.foundation.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.jalvivel.foundation.ui.page.Page;
import com.jalvivel.foundation.ui.page.PageManager;

/**
 * The full-screen host of the account pages: it shows the page whose class the intent names
 * (extra Page_Class_Name_Key), made with (Context, PageManager, BJMGFActivity).
 */
public class BJMGFActivity extends Activity {
    public static final String PAGE_CLASS_NAME_KEY = "Page_Class_Name_Key";
    /** Whether the next page may turn to landscape */
    public static boolean canLandscape;
    private PageManager manager;
    private boolean needOpenDock = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!canLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        manager = new PageManager(container, this::finish);
        try {
            Class<?> pageClass = Class.forName(getIntent().getStringExtra(PAGE_CLASS_NAME_KEY));
            Page page = (Page) pageClass.getConstructor(Context.class, PageManager.class, BJMGFActivity.class)
                    .newInstance(this, manager, this);
            manager.addPage(page);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public PageManager getManager() {
        return manager;
    }

    public boolean isNeedOpenDock() {
        return needOpenDock;
    }

    /** Whether the dock opens again when this screen closes */
    public void setNeedOpenDock(boolean needOpenDock) {
        this.needOpenDock = needOpenDock;
    }

    @Override
    public void onBackPressed() {
        if (manager.getCurrentPage() == null || manager.getCurrentPage().canBack()) {
            manager.previousPage();
        }
    }

    @Override
    protected void onDestroy() {
        manager.detachAll();
        super.onDestroy();
    }
}
