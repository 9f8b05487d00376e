/*
 * Stand-in for React Native's ReactEditText: the EditText behind JS's TextInput.
 */
package com.facebook.react.views.textinput;

import android.content.Context;
import android.widget.EditText;

public class ReactEditText extends EditText {
    public ReactEditText(Context context) {
        super(context);
    }
}
