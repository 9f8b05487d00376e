/*
 * Registers a React Native view manager named "CustomRnVerifyEditView" that builds a
 * VerifyEditView set up once at creation: full width, content height, white, with a hidden cursor,
 * a Done action key, no fullscreen extract editor and at most 18 characters. After that, the only
 * prop it accepts is the hint.
 */
package com.dratetor.react.component.sdk.cn.viewmanager

import android.graphics.Color
import android.text.InputFilter
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.zaltador.bjsdk_mainland_new.widget.VerifyEditView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

/**
 * 提供native层的EditText给ReactNative用，保持与native代码引用的一致性.
 ****************************************************
 */
class CustomRnVerifyEditView : SimpleViewManager<VerifyEditView>() {

    /**
     * Each createViewInstance call overwrites this, so it holds the context of the most recently
     * created view.
     */
    private var reactContext: ReactContext? = null

    override fun getName(): String = "CustomRnVerifyEditView"

    override fun createViewInstance(reactContext: ThemedReactContext): VerifyEditView {
        VerifyEditView(reactContext)
            .apply {
                this@CustomRnVerifyEditView.reactContext = reactContext

                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setBackgroundColor(Color.WHITE)
                setCursorVisible(false)
                imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_EXTRACT_UI
                filters = arrayOf(InputFilter.LengthFilter(18))
                isFocusable = true
                isFocusableInTouchMode = true
            }
            .let { return it }
    }

    @ReactProp(name = "showHint")
    fun showHint(view: VerifyEditView, show: String?) {
        // A null prop value clears the hint.
        view.hint = show
    }
}
