/*
 * Exposes a password field with a visibility image to React Native as a native view manager.
 * createViewInstance builds the view, styles its inner EditText, and adds a text watcher and a
 * touch listener. These send "topChange" and "OnClick" events through RCTEventEmitter, keyed by
 * the view's id, and getExportedCustomBubblingEventTypeConstants maps them to the JS props
 * onChange and onClick. The @ReactProp setters then change the inner EditText one prop at a time,
 * and combineFilters merges new length and character filters into its existing filter array.
 */
package sdk.proxy.component.react.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.jalvivel.foundation.widget.RnEditTextWithVisPwd
import com.obbedex.ft_tipsdialog.ReflectResourceId
import com.dratetor.router.helper.ToolHelper
import java.util.regex.Pattern
import sdk.proxy.component.haowanyou.foundation.R

class CustomRnEditTextVisPwd : SimpleViewManager<RnEditTextWithVisPwd>() {

    companion object {
        val TAG: String = CustomRnEditTextVisPwd::class.java.simpleName
    }

    /**
     * Set on every createViewInstance call and read by the listeners when an event fires; reading
     * it before any view has been created throws UninitializedPropertyAccessException.
     */
    private lateinit var context: ReactContext
    /**
     * Matches one character outside ASCII letters and digits; setDigitsKey strips every match, so
     * "_" or "é" is removed.
     */
    private val pattern: Pattern = Pattern.compile("[^a-zA-Z0-9]")

    /**
     * JS code refers to the native component by this name.
     */
    override fun getName(): String {
        return "CustomRnEditTextVisPwd"
    }

    override fun createViewInstance(themedReactContext: ThemedReactContext): RnEditTextWithVisPwd {
        context = themedReactContext
        val rnEditText: RnEditTextWithVisPwd = RnEditTextWithVisPwd(context, null);
        val editText = rnEditText.edit;
        editText.width = -1
        editText.height = -2

        editText.setBackgroundColor(Color.TRANSPARENT)
        // Stops the IME from showing its full-screen extract editor in landscape.
        editText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        editText.isSingleLine = true
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        editText.setLines(1)
        editText.isCursorVisible = true
        editText.ellipsize = TextUtils.TruncateAt.valueOf("END")
        editText.setTextColor(Color.parseColor("#333333"))
        // The hint color resource is resolved by name at runtime through ReflectResourceId rather
        // than through an R constant.
        editText.setHintTextColor(
            context.getColor(ReflectResourceId.getColorId(
                context,
                "bjmgf_sdk_editTextFontGray"
            ))
        )

        // Input starts masked as a password; setInputType("text") sets this same combination
        // again.
        editText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Runs after every change, including text set through setText, and sends the whole
            // current text under "message", which JS receives as onChange.
            override fun afterTextChanged(s: Editable) {
                val map: WritableMap = Arguments.createMap()
                map.putString("message", s.toString())
                context.getJSModule(RCTEventEmitter::class.java)
                    .receiveEvent(rnEditText.id, "topChange", map)
            }

        })

        editText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // When EditTextHelper is initialised and not limited to listening for the soft
                // keyboard, the touch goes to it with this field as the origin and is consumed, so
                // focus is not requested and no OnClick event is sent.
                if(EditTextHelper.isInit() && !EditTextHelper.isIsOnlyListenSoftInput()){
                    EditTextHelper.setOriginEditText((v as EditText))
                    EditTextHelper.showEditText()
                    return true
                }else{
                    when (event!!.action) {
                        // Only ACTION_DOWN is handled: it makes the field focusable, focuses it,
                        // shows the keyboard and sends isClick=true as onClick; returning false
                        // lets the EditText still handle the touch itself, for example to place
                        // the cursor.
                        MotionEvent.ACTION_DOWN -> {
                            editText.isFocusable = true
                            editText.isFocusableInTouchMode = true
                            editText.requestFocus()
                            val inputMethodManager =
                                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
                            inputMethodManager.showSoftInput(editText, 0);
                            val map = Arguments.createMap()
                            map.putBoolean("isClick", true);
                            context.getJSModule(RCTEventEmitter::class.java)
                                .receiveEvent(rnEditText.id, "OnClick", map)
                            return false
                        }

                    }
                    return false
                }
            }
        });

        // The starting icon is the hide drawable, which matches the masked input type set above.
        rnEditText.setImageView(R.drawable.ft_foundation_sdk_hide_pwd)
        return rnEditText;
    }

    /**
     * Both names must equal the strings passed to receiveEvent, or JS never sees the events.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.builder<String, Any>().put(
            "topChange",
            MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onChange"))
        ).put(
            "OnClick", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onClick"))
        ).build()
    }

    @ReactProp(name = "textSize")
    fun setTextSize(view: RnEditTextWithVisPwd, size: Float) {
        // Uses dip, the same unit as the default of 14.
        view.edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }

    @ReactProp(name = "textColor")
    fun setTextColor(view: RnEditTextWithVisPwd, colorHexOrName: String) {
        var color = getColorValue(view.context, colorHexOrName)
        // A null result leaves the current color unchanged.
        if (null == color) {
            return
        }

        view.edit.setTextColor(color)
    }

    @ReactProp(name = "hintTextColor")
    fun setHintTextColor(view: RnEditTextWithVisPwd, colorHexOrName: String) {
        var color = getColorValue(view.context, colorHexOrName)
        if (null == color) {
            return
        }
        view.edit.setHintTextColor(color)
    }

    @ReactProp(name = "showHint")
    fun showHint(view: RnEditTextWithVisPwd, hint: String?) {
        // A null hint clears any hint shown.
        view.edit.setHint(hint)
    }

    @ReactProp(name = "setLimitLength")
    fun setLimitLength(view: RnEditTextWithVisPwd, number: Int) {
        val edittextView = view.edit;
        // The new cap replaces the old one, because combineFilters drops any earlier LengthFilter;
        // with 6, a seventh typed character is rejected.
        val filter: InputFilter = InputFilter.LengthFilter(number);

        val oldFilters = edittextView.filters

        val newFilters = oldFilters.combineFilters(filter)
        edittextView.filters = newFilters
    }

    @ReactProp(name = "setDigitsKey")
    fun setDigitsKey(view: RnEditTextWithVisPwd, flag: Boolean) {
        val editText = view.edit
        val oldFilters = editText.filters
        // Only true changes anything; false leaves in place a filter added by an earlier true, and
        // each true call appends one more filter.
        if (flag) {
            // A non-null return replaces the typed or pasted text, so "a-b 1" is inserted as
            // "ab1"; null keeps text that has nothing to remove.
            var filter: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
                // 使用正则表达式匹配所有非字母和数字的字符  对输入内容进行判断并过滤
                pattern.matcher(source.subSequence(start, end)).let { if (it.find()) it.replaceAll("") else null }
            }
            val newFilters = oldFilters.combineFilters(filter)
            editText.filters = newFilters
        }
    }

    @ReactProp(name = "setFocus")
    fun setFocus(view: RnEditTextWithVisPwd, flag: Boolean) {
        val editText = view.edit;
        if (flag) {
            editText.requestFocus()
        } else {
            editText.clearFocus()
        }

    }

    @ReactProp(name = "setInputType")
    fun setInputType(view: RnEditTextWithVisPwd, text: String?) {
        val editText = view.edit;
        // Any other string, or null, leaves the input type as it is; the number class has no
        // password variation, so digits are shown unmasked.
        if (text == "number") {
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        } else if (text == "text") {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }

    @ReactProp(name = "editTextMarginLeft")
    fun setEditTextMarginLeft(view: RnEditTextWithVisPwd, left: Float) {
        // The cast needs the parent to supply MarginLayoutParams; other layout params throw
        // ClassCastException.
        val layoutParams = view.edit.layoutParams as ViewGroup.MarginLayoutParams;
        // The dip value is converted to pixels; if projectTool() returns null, the margin stays
        // unchanged.
        val dipValue = ToolHelper.projectTool()?.dip2px(left) ?: return
        layoutParams.leftMargin = dipValue
        view.edit.layoutParams = layoutParams;
    }


    @ReactProp(name = "tag")
    fun setTag(view: RnEditTextWithVisPwd, tag: String) {
        // Stored under the R.id.rnTagId key, so the view's plain setTag(Object) slot is not
        // touched.
        view.edit.setTag(
            R.id.rnTagId,
            tag
        )
    }

    @ReactProp(name = "setText")
    fun setText(view: RnEditTextWithVisPwd, text: String?) {
        view.setEditText(text)
        // Moves the cursor to the end of the new text; null text gives position 0.
        view.edit.setSelection(view.edit.text?.length ?: 0)
    }

    /**
     * 组合新旧过滤器
     */
    private fun Array<InputFilter>?.combineFilters(newFilter: InputFilter): Array<InputFilter> {
        // 新旧过滤器进行合并，需要保证旧过滤器有值
        return if (this != null && this.isNotEmpty()) {
            // 如果添加的是长度过滤器，就要将旧过滤器中的长度过滤器删除
            if (newFilter is InputFilter.LengthFilter) {
                // Works on a copy, so the array passed in stays as it was.
                val list = mutableListOf<InputFilter>()
                this.forEach {
                    list.add(it)
                }

                // Walks backwards so removeAt does not shift items not yet checked; [Len(4), X,
                // Len(8)] becomes [X], and then [X, Len(new)].
                for (i in list.indices.reversed()) {
                    if (list[i] is InputFilter.LengthFilter) {
                        list.removeAt(i)
                    }
                }
                list.add(newFilter)
                list.toTypedArray()
            } else {
                // Other filters go after all existing ones, so [A, B] plus C gives [A, B, C];
                // order matters because each filter receives the output of the one before it.
                val combined = arrayOfNulls<InputFilter>(this.size + 1)
                for (i in combined.indices) {
                    combined[i] = if (i < this.size) {
                        this[i]
                    } else {
                        newFilter
                    }
                }
                // The loop fills every slot, so the cast array holds no nulls.
                combined as Array<InputFilter>
            }
        } else {
            // 如果旧的过滤器为空,仅使用新的过滤器
            arrayOf(newFilter)
        }
    }
}
