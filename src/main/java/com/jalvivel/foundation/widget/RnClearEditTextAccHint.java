/*
 * A RelativeLayout that holds an icon pinned to the right edge and centred vertically, with an
 * EditText filling the width to its left. Callers reach both children through getters and attach
 * text, focus and icon behaviour. The icon has no image and no click action until setImageView
 * gives it one; here a tap then empties the text.
 */
package com.jalvivel.foundation.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * An account field for the RN UI: an EditText with a clear icon at its right end that empties it
 * (the password field puts an eye icon there).
 */
public class RnClearEditTextAccHint extends RelativeLayout {
    private final EditText edit;
    private final ImageView image;

    public RnClearEditTextAccHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        // The icon needs a generated id so that the EditText's LEFT_OF rule can refer to it.
        image.setId(View.generateViewId());
        LayoutParams imageParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(ALIGN_PARENT_RIGHT);
        imageParams.addRule(CENTER_VERTICAL);
        addView(image, imageParams);
        edit = new EditText(context);
        LayoutParams editParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LEFT_OF caps the MATCH_PARENT width at the icon's left edge, so the text never runs
        // under the icon.
        editParams.addRule(LEFT_OF, image.getId());
        addView(edit, editParams);
    }

    public EditText getEdit() {
        return edit;
    }

    public ImageView getImage() {
        return image;
    }

    public void setOnTextChange(TextWatcher watcher) {
        edit.addTextChangedListener(watcher);
    }

    public void setOnFocusChange(final OnFocusChange onFocusChange) {
        // Replaces any earlier focus listener on the EditText, whereas setOnTextChange adds
        // watchers.
        edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                onFocusChange.hasFocus();
            } else {
                onFocusChange.lostFocus();
            }
        });
    }

    /** Shows the clear icon; a tap on it empties the field */
    public void setImageView(int resId) {
        image.setImageResource(resId);
        // Setting empty text fires every watcher that was added, so listeners see the clearing as
        // an edit.
        image.setOnClickListener(v -> edit.setText(""));
    }

    public void setEditText(String text) {
        edit.setText(text);
    }

    public interface OnFocusChange {
        void hasFocus();

        void lostFocus();
    }
}
