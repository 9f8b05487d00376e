package com.jalvivel.foundation.keybroad;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The SDK's own input box over the soft keyboard, for full-screen games whose fields the keyboard
 * would cover. While it is not set up, the fields take their own input.
 */
public final class EditTextHelper {
    private static boolean isInit;
    private static boolean isOnlyListenSoftInput;
    private static EditText originEditText;

    private EditTextHelper() {
    }

    public static boolean isInit() {
        return isInit;
    }

    public static boolean isIsOnlyListenSoftInput() {
        return isOnlyListenSoftInput;
    }

    /** The field whose text the input box edits */
    public static void setOriginEditText(EditText editText) {
        originEditText = editText;
    }

    /** Focuses the field and opens the keyboard on it */
    public static void showEditText() {
        EditText editText = originEditText;
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
