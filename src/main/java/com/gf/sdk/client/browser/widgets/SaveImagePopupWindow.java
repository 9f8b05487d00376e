/*
 * Shows a popup holding a single text button. The owner sets the image URL and a
 * SaveImageCallback, and a tap hands that URL to the callback. Only the context of the Browser
 * passed in is used.
 */
package com.gf.sdk.client.browser.widgets;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The menu a long press on an image opens: one action that saves the image.
 */
public class SaveImagePopupWindow extends PopupWindow {
    private String imageUrl;
    private SaveImageCallback callback;

    public SaveImagePopupWindow(Browser browser) {
        super(browser.getContext());
        TextView save = new TextView(browser.getContext());
        save.setText("保存图片");
        save.setGravity(Gravity.CENTER);
        save.setTextColor(Color.BLACK);
        save.setBackgroundColor(Color.WHITE);
        save.setPadding(60, 40, 60, 40);
        // Passes whatever URL was set last, or null if none was set. The tap does not dismiss the
        // popup.
        save.setOnClickListener(v -> {
            if (callback != null) {
                callback.save(imageUrl);
            }
        });
        setContentView(save);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside lets a touch outside the popup, or the back key,
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCallback(SaveImageCallback callback) {
        this.callback = callback;
    }

    public interface SaveImageCallback {
        void save(String imageUrl);
    }
}
