/*
 * Adds two conveniences to the RN account field's inner EditText: reading its text as a plain
 * string, and passing each TextWatcher callback on to a three-method listener. The nested
 * interfaces give this package its own names for the focus callback and the text-change listener.
 */
package com.jalvivel.foundation.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * The native pages' account field: the RN field with its text as a string and a text watcher
 * that is told each change with its positions.
 */
public class ClearEditTextAccHint extends RnClearEditTextAccHint {

    public ClearEditTextAccHint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getEditText() {
        return getEdit().getText().toString();
    }

    public void setOnTextChangeWithParam(final OnTextChangeWithParam listener) {
        // Adds a new watcher instead of replacing one, so each call stacks another listener, and
        // every listener added receives every change.
        getEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                listener.beforeTextChange(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onTextChange(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.afterTextChange(s);
            }
        });
    }

    public interface OnFocusChange extends RnClearEditTextAccHint.OnFocusChange {
    }

    public interface OnTextChangeWithParam {
        void onTextChange(CharSequence charSequence, int start, int before, int count);

        /**
         * The second and third parameters receive beforeTextChanged's count and after: the number
         * of characters about to be replaced and the length of their replacement.
         */
        void beforeTextChange(CharSequence charSequence, int start, int before, int count);

        void afterTextChange(Editable editable);
    }
}
