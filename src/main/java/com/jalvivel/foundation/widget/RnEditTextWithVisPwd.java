package com.jalvivel.foundation.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A password field for the RN UI: an EditText with an eye icon at its right end that shows or
 * hides the password.
 */
public class RnEditTextWithVisPwd extends RelativeLayout {
    private final EditText edit;
    private final ImageView image;

    public RnEditTextWithVisPwd(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setId(View.generateViewId());
        LayoutParams imageParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(ALIGN_PARENT_RIGHT);
        imageParams.addRule(CENTER_VERTICAL);
        addView(image, imageParams);
        edit = new EditText(context);
        LayoutParams editParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.addRule(LEFT_OF, image.getId());
        addView(edit, editParams);
    }

    public EditText getEdit() {
        return edit;
    }

    /** Shows the eye icon; a tap on it switches the password between hidden and shown */
    public void setImageView(int resId) {
        image.setImageResource(resId);
        image.setOnClickListener(v -> {
            boolean show = !image.isSelected();
            image.setSelected(show);
            int variation = show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
            edit.setInputType(InputType.TYPE_CLASS_TEXT | variation);
            edit.setSelection(edit.getText().length());
        });
    }

    public void setEditText(String text) {
        edit.setText(text);
    }
}
