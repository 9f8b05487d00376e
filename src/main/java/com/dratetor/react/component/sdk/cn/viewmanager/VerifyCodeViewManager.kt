/*
 * Exposes KeyboardVerityCodeView to React Native as "VerifyCodeView", a numeric code input that
 * defaults to six digits, hides its cursor and shows a Done key. Each edit sends a "topChange"
 * event with the current text, and the view's complete callback sends "onComplete" with the code.
 * The exported constants map these events to the JS props onChange and onComplete. Further props
 * adjust text size, horizontal padding, code length and clearing.
 */
package com.dratetor.react.component.sdk.cn.viewmanager

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import com.facebook.react.bridge.Arguments.createMap
import com.facebook.react.common.MapBuilder.builder
import com.facebook.react.common.MapBuilder.of
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.dratetor.router.helper.ToolHelper

/**
 * 验证码输入框.
 ********************************************
 */
@Suppress("FunctionName")
class VerifyCodeViewManager : SimpleViewManager<KeyboardVerityCodeView>() {

    override fun getName(): String = "VerifyCodeView"

    override fun createViewInstance(context: ThemedReactContext): KeyboardVerityCodeView =
        KeyboardVerityCodeView(context)
            .apply {
                setCursorVisible(false)
                isFocusable = true
                isFocusableInTouchMode = true
                imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_EXTRACT_UI
                inputType = InputType.TYPE_CLASS_NUMBER
                filters = arrayOf(InputFilter.LengthFilter(6))
                textSize = 40f
                // Without a project tool instance, the side padding falls back to 0.
                val padding = ToolHelper.projectTool()?.dip2px(5f) ?: 0
                setPadding(padding, 0, padding, 0)
            }
            .also { verifyCodeView ->
                // 输入内容变化时通知js层
                verifyCodeView.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // A null Editable results in a null "text" value.
                        createMap().apply { putString("text", s?.toString()) }
                            .also {
                                // Events are addressed by the view's React tag. The name must
                                // match a key in getExportedCustomBubblingEventTypeConstants for
                                // JS to receive the event.
                                context
                                    .getJSModule(RCTEventEmitter::class.java)
                                    .receiveEvent(
                                        verifyCodeView.id,
                                        "topChange",
                                        it
                                    )
                            }
                    }
                })
                // The argument is whatever code string the view passes when it reports completion.
                verifyCodeView.setOnCompleteListener {
                    createMap().apply { putString("code", it) }
                        .also {
                            context
                                .getJSModule(RCTEventEmitter::class.java)
                                .receiveEvent(
                                    verifyCodeView.id,
                                    "onComplete",
                                    it
                                )
                        }
                }
            }

    @ReactProp(name = "textSize")
    fun setTextSize(
        verifyCodeView: KeyboardVerityCodeView,
        textSize: Float
    ) {
        verifyCodeView.textSize = textSize
    }

    @ReactProp(name = "paddingLeft")
    fun setPaddingLeft(
        verifyCodeView: KeyboardVerityCodeView,
        paddingLeft: Int
    ) {
        // Only the left side changes; the other three sides keep the view's current values, so the
        // right padding set at creation survives. The value goes to setPadding unchanged, in
        // pixels.
        with(verifyCodeView) {
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom
            )
        }
    }

    @ReactProp(name = "paddingRight")
    fun setPaddingRight(
        verifyCodeView: KeyboardVerityCodeView,
        paddingRight: Int
    ) {
        // The parameter shadows the view's paddingRight property, so only the right side takes the
        // new value.
        with(verifyCodeView) {
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom
            )
        }
    }

    @ReactProp(name = "isClearCode")
    fun clearCode(
        verifyCodeView: KeyboardVerityCodeView,
        code: Boolean
    ) {
        // Only true clears the code; false leaves the entered code alone.
        if (code) {
            verifyCodeView.clearCode()
        }
    }

    @ReactProp(name = "maxLength")
    fun setMaxLength(
        verifyCodeView: KeyboardVerityCodeView,
        maxLength: Int
    ) {
        with(verifyCodeView) {
            // The input filter and the view's code length are set together so that the accepted
            // text length and the code length stay equal; for example, maxLength 4 caps input at
            // four characters.
            filters = arrayOf(InputFilter.LengthFilter(maxLength))
            this.setCodeLength(maxLength)
        }
    }

    /**
     * Each entry maps a native event name to the JS prop that receives it by bubbling: "topChange"
     * reaches onChange, and "onComplete" reaches onComplete.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any> = builder<String, Any>()
        .put("topChange", of("phasedRegistrationNames", of("bubbled", "onChange")))
        .put("onComplete", of("phasedRegistrationNames", of("bubbled", "onComplete")))
        .build()
}
