/*
 * An EditText that passes its whole text to the listener from setOnCompleteListener whenever an
 * edit leaves exactly codeLength characters, which is six unless setCodeLength changes it.
 */
package com.dratetor.react.component.sdk.cn.viewmanager

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * The verification-code box: once the code has its length, the complete listener gets it.
 */
class KeyboardVerityCodeView(context: Context) : EditText(context) {
    private var codeLength = 6
    private var onComplete: ((String) -> Unit)? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only an exact length fires the listener. With length 6, typing the sixth digit
                // calls it and a seventh does not. The empty text set by clearCode fires it only
                // if the length is 0.
                if (s != null && s.length == codeLength) onComplete?.invoke(s.toString())
            }
        })
    }

    fun setCodeLength(length: Int) {
        codeLength = length
    }

    fun clearCode() {
        setText("")
    }

    fun setOnCompleteListener(listener: (String) -> Unit) {
        onComplete = listener
    }
}
