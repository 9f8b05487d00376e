/*
 * Builds one button per entry of ITEMS, labelled from NAMES at the same index, in a vertical
 * column that starts hidden. A click reads the dock click listener from BaseSdkTools at that
 * moment and passes the item's type; with no listener set, the click does nothing. Only the first
 * button, the account item, can carry a notice mark.
 */
package com.zaltador.bjsdk_mainland_new.ui.dock;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvivel.foundation.listener.OnExtraDockClickListener;
import com.jalvivel.foundation.tools.BaseSdkTools;

/**
 * The dock's drawer: one button a dock item (0 account, 1 customer service, 9 VIP, 12 scan); a
 * click goes to the dock click listener. The account item can carry a notice mark.
 */
public class BJMGFDockDrawer extends LinearLayout {
    /**
     * Must stay the same length and order as NAMES, because NAMES[i] labels ITEMS[i].
     */
    static final int[] ITEMS = {0, 1, 9, 12};
    private static final String[] NAMES = {"Account", "Service", "VIP", "Scan"};
    private final Button accountItem;
    private boolean accountNotify;

    public BJMGFDockDrawer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        Button first = null;
        for (int i = 0; i < ITEMS.length; i++) {
            // Copied into a final local so that each click lambda captures its own type.
            final int type = ITEMS[i];
            Button item = new Button(context);
            item.setText(NAMES[i]);
            // The tag holds the type as an Integer.
            item.setTag(type);
            item.setOnClickListener(v -> {
                // Looked up on every click, so a listener set after the drawer was built still
                // receives clicks.
                OnExtraDockClickListener listener = BaseSdkTools.getInstance().getOnExtraDockClickListener();
                if (listener != null) {
                    listener.onClick(type);
                }
            });
            addView(item);
            if (first == null) {
                first = item;
            }
        }
        // The first button built, which is the one for ITEMS[0], type 0.
        accountItem = first;
    }

    public boolean isAccountNotify() {
        return accountNotify;
    }

    public void notifyAccount(boolean notify) {
        accountNotify = notify;
        // Shows "Account •" while the mark is on and "Account" otherwise.
        accountItem.setText(notify ? NAMES[0] + " •" : NAMES[0]);
    }

    public void openDrawer() {
        setVisibility(VISIBLE);
    }

    public void closeDirectDrawer() {
        setVisibility(View.GONE);
    }
}
