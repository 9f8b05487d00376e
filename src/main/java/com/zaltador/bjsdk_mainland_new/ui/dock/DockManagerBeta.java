/*
 * Owns at most one dock, attached to the decor view of the activity given to createDock, at the
 * start edge and centred vertically. Opening and hiding change only its visibility, closing shuts
 * the drawer, and removing detaches the dock and drops the reference. Each of these does nothing
 * while no dock exists.
 */
package com.zaltador.bjsdk_mainland_new.ui.dock;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;


/**
 * Puts the dock over the game's activity, and opens, hides, closes and removes it. The bind-email
 * notice of the account item is reset on request.
 */
public class DockManagerBeta {
    private BJMGFDock dock;
    /**
     * Set only by createDock and kept after removeDock.
     */
    private Activity activity;

    public BJMGFDock getDock() {
        return dock;
    }

    public void createDock(Activity activity, boolean isCurrUserStatusOnLine) {
        // Removes any earlier dock first, so a second createDock does not leave the old dock
        // attached to the previous activity.
        removeDock();
        this.activity = activity;
        dock = new BJMGFDock(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(dock, params);
    }

    public void openDock() {
        if (dock != null) {
            dock.setVisibility(View.VISIBLE);
        }
    }

    public void hideDock() {
        if (dock != null) {
            dock.setVisibility(View.GONE);
        }
    }

    /** Closes the drawer; the dock button stays */
    public void closeDock() {
        if (dock != null) {
            dock.getDrawer().closeDirectDrawer();
        }
    }

    public void removeDock() {
        // The parent check covers a dock that is not attached to any view.
        if (dock != null && dock.getParent() != null) {
            ((ViewGroup) dock.getParent()).removeView(dock);
        }
        // Cleared even when the dock had no parent, so the calls above become no-ops.
        dock = null;
    }

    public void resetBindEmail() {
        if (dock != null) {
            // Turns off the mark on the drawer's account item.
            dock.getDrawer().notifyAccount(false);
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
