/*
 * Lays out a button above its drawer, and a tap on the button toggles the drawer. Two separate
 * flags, VIP and welfare, feed one mark on the button's text, which shows while either flag is
 * set.
 */
package com.zaltador.bjsdk_mainland_new.ui.dock;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The floating dock: a button that opens and closes its drawer, with the VIP and welfare notice
 * marks.
 */
public class BJMGFDock extends LinearLayout {
    private final Button button;
    private final BJMGFDockDrawer drawer;
    private boolean notifyVip;
    private boolean notifyWelfare;

    public BJMGFDock(Context context) {
        super(context);
        setOrientation(VERTICAL);
        button = new Button(context);
        button.setText("Dock");
        drawer = new BJMGFDockDrawer(context);
        button.setOnClickListener(v -> {
            // Only VISIBLE counts as open, so a drawer that is GONE or INVISIBLE opens on the tap.
            if (drawer.getVisibility() == VISIBLE) {
                drawer.closeDirectDrawer();
            } else {
                drawer.openDrawer();
            }
        });
        addView(button);
        addView(drawer);
    }

    public BJMGFDockDrawer getDrawer() {
        return drawer;
    }

    public boolean getNotifyVip() {
        return notifyVip;
    }

    public void notifyVip(boolean notify) {
        notifyVip = notify;
        showMarks();
    }

    public void notifyWelfare(boolean notify) {
        notifyWelfare = notify;
        showMarks();
    }

    private void showMarks() {
        // For example, notifyVip(true) followed by notifyWelfare(false) still shows "Dock •",
        // because the VIP flag stays set.
        button.setText(notifyVip || notifyWelfare ? "Dock •" : "Dock");
    }
}
