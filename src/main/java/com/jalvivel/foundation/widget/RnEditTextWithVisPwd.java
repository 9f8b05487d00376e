package com.jalvivel.foundation.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * A password field for the RN UI: the account field's layout, with an eye icon at its right end
 * that shows or hides the password.
 */
public class RnEditTextWithVisPwd extends RnClearEditTextAccHint {

    public RnEditTextWithVisPwd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the eye icon; a tap on it switches the password between hidden and shown */
    @Override
    public void setImageView(int resId) {
        ImageView image = getImage();
        EditText edit = getEdit();
        image.setImageResource(resId);
        image.setOnClickListener(v -> {
            boolean show = !image.isSelected();
            image.setSelected(show);
            int variation = show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
            edit.setInputType(InputType.TYPE_CLASS_TEXT | variation);
            edit.setSelection(edit.getText().length());
        });
    }
}
