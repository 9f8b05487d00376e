/*
 * An EditText that, after each text change, passes its text with every space removed to at most
 * one listener. For example, "1101 0119" arrives as "11010119".
 */
package com.zaltador.bjsdk_mainland_new.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The ID card box: the input without spaces goes to the input listener on each change.
 */
public class VerifyEditView extends EditText {
    /**
     * One listener only; setting a new one replaces the old, and null stops reports.
     */
    private InputListener inputListener;

    public VerifyEditView(Context context) {
        this(context, null);
    }

    public VerifyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made before a listener is set are not reported later.
                if (inputListener != null) {
                    inputListener.onInput(getInputText());
                }
            }
        });
    }

    public String getInputText() {
        // Only the plain space character is removed; tabs and other whitespace stay.
        return getText().toString().replace(" ", "");
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public interface InputListener {
        void onInput(String text);
    }
}
