package com.zaltador.bjsdk_mainland_new.app;

import android.app.Activity;
import android.content.Context;

import com.jalvivel.foundation.tools.BaseSdkTools;
import com.zaltador.bjsdk_mainland_new.ui.dock.DockManagerBeta;

/**
 * The mainland account SDK: the game's activity and its dock, shown while the activity is in
 * front.
 */
public class BJMGFSdk {
    private static final BJMGFSdk instance = new BJMGFSdk();
    private final DockManagerBeta dockManager = new DockManagerBeta();
    /** The game's activity */
    public Activity activity;

    public static BJMGFSdk getDefault() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public DockManagerBeta getDockManager() {
        return dockManager;
    }

    public void onResume(Activity activity) {
        dockManager.openDock();
    }

    public void onPause(Activity activity) {
        dockManager.hideDock();
    }

    /** Signs the player out: the next start of the account UI logs in anew */
    public void switchAccount(Context context) {
        BaseSdkTools.getInstance().setCurrUserStatusOnLine(false);
        BaseSdkTools.getInstance().setCurrentPassPort(null);
        dockManager.removeDock();
    }
}
