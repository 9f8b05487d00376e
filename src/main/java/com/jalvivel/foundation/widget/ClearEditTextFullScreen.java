package com.jalvivel.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An edit box of the native account pages, as the account field.
 */
public class ClearEditTextFullScreen extends ClearEditTextAccHint {

    public ClearEditTextFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
