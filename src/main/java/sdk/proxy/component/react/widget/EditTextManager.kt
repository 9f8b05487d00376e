/*
 * Exposes an Android EditText to React Native as the "EditText" view. createViewInstance builds a
 * transparent, single-line field and attaches touch, text and focus listeners that send onClick,
 * onChange and onFocusChange events to JS; getExportedCustomBubblingEventTypeConstants registers
 * those three names. The @ReactProp setters then change the view from JS props, and several of
 * them stack InputFilters through combineFilters, which keeps at most the newest length limit.
 * reactContext is shared by the whole manager and overwritten by every createViewInstance, and
 * setCursorDrawableRes reads it, so that setter relies on a view having been created first.
 */
package sdk.proxy.component.react.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.Layout
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.jalvivel.foundation.utils.BJMInputFilter
import com.obbedex.ft_tipsdialog.ReflectResourceId
import com.dratetor.reactnative.ReactMapUtils
import java.util.regex.Pattern
import sdk.proxy.component.haowanyou.foundation.R

class EditTextManager : SimpleViewManager<EditText>() {

    /**
     * Matches every character that is not an ASCII letter or digit; the digitsKey filter deletes
     * the matches, so typed "a-b!" becomes "ab".
     */
    private val pattern: Pattern = Pattern.compile("[^a-zA-Z0-9]")
    /**
     * Like pattern, but it also keeps @, _, . and -, so "a-b!" becomes "a-b"; used when digitsKey
     * is false.
     */
    private val patternEmail: Pattern = Pattern.compile("[^a-zA-Z0-9@_.\\-]")

    /**
     * Set in createViewInstance, where the listeners capture the method parameter rather than this
     * field, so each view sends events through its own context.
     */
    private lateinit var reactContext: ReactContext

    override fun getName(): String = "EditText"


    override fun createViewInstance(reactContext: ThemedReactContext): EditText {
        this.reactContext = reactContext
        val editText = EditText(this.reactContext)
        editText.setBackgroundColor(Color.TRANSPARENT)
        editText.setPadding(0, 0, 0, 0)
        // Default input type; the inputType prop value "text" restores these same flags.
        editText.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_CLASS_TEXT
        editText.setTextColor(Color.parseColor("#333333"))
        editText.setHintTextColor(reactContext.getColor(ReflectResourceId.getColorId(reactContext, "bjmgf_sdk_editTextFontGray")))
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        editText.setSingleLine(true)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            editText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        }
        editText.setLines(1)
        editText.isCursorVisible = true
        editText.ellipsize = TextUtils.TruncateAt.END
        editText.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP && EditTextHelper.isInit() && !EditTextHelper.isIsOnlyListenSoftInput()) {
                EditTextHelper.setOriginEditText(view as EditText)
                EditTextHelper.showEditText()
                return@setOnTouchListener true
            }
            // Otherwise the field takes focus, opens the soft keyboard and sends onClick;
            // returning false still lets EditText handle the touch itself, for example to place
            // the cursor.
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                editText.isFocusable = true
                editText.isFocusableInTouchMode = true
                editText.requestFocus()
                val inputMethodManager =
                    editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(editText, 0)

                val event = Arguments.createMap().apply {
                    putBoolean("isClick", true)
                }
                reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(
                    view.id,
                    "onClick",
                    event
                )
            }
            return@setOnTouchListener false
        }
        editText.addTextChangedListener(object : TextWatcher {
            // Runs for every edit, including text set through the text and updateText props, so JS
            // also gets onChange for its own updates; a null Editable is sent as an empty string.
            override fun afterTextChanged(s: Editable?) {
                val event = Arguments.createMap().apply {
                    putString("text", s?.toString() ?: "")
                }
                reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(
                    editText.id,
                    "onChange",
                    event
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Fires on both gain and loss of focus, including changes made through the focus prop.
        editText.setOnFocusChangeListener { view, isHasFocus ->
            val event = Arguments.createMap().apply {
                putBoolean("hasFocus", isHasFocus)
            }
            reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(
                view.id,
                "onFocusChange",
                event
            )
        }
        return editText
    }

    /**
     * Each name passed to receiveEvent above is listed here, mapped under bubbled to a JS prop of
     * the same name.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put(
                "onChange",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onChange"))
            )
            .put(
                "onClick",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onClick"))
            )
            .put(
                "onFocusChange",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onFocusChange"))
            )
            .build()
    }

    @ReactProp(name = "textSize")
    fun setTextSize(editText: EditText, size: Float) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }

    @ReactProp(name = "textColor")
    fun setTextColor(editText: EditText, textColor: String) {
        // A null result from getColorValue is treated as no color, so the current text color stays.
        val color = editText.context.getColorValue(textColor)
        if (color == null) return
        editText.setTextColor(color)
    }

    @ReactProp(name = "hintTextColor")
    fun setHintTextColor(editText: EditText, hintTextColor: String) {
        val color = editText.context.getColorValue(hintTextColor)
        if (color == null) return
        editText.setHintTextColor(color)
    }

    @ReactProp(name = "hint")
    fun showHint(editText: EditText, value: String?) {
        editText.hint = value
    }

    @ReactProp(name = "placeholder")
    fun setPlaceholder(editText: EditText, hint: String?) {
        showHint(editText, hint)
    }


    @ReactProp(name = "text")
    fun setText(editText: EditText, text: String?) {
        editText.setText(text)
        // Moves the cursor to the end of the field's text, which the filters may have shortened;
        // null text leaves an empty field with the cursor at 0.
        editText.setSelection(editText.text?.length ?: 0)
    }

    @ReactProp(name = "gravity")
    fun setGravity(editText: EditText, gravity: String) {
        // Reset justification so the horizontal gravity takes effect
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            editText.justificationMode = Layout.JUSTIFICATION_MODE_NONE
        }
        // Unknown strings give 0, which keeps the current horizontal bits: with gravity TOP|START
        // and "right", the horizontal mask is cleared to leave TOP and RIGHT is added, giving
        // TOP|RIGHT, while "middle" leaves TOP|START as it was.
        val horizontalGravity = when (gravity) {
            "left" -> Gravity.LEFT
            "center" -> Gravity.CENTER_HORIZONTAL
            "right" -> Gravity.RIGHT
            else -> 0
        }
        val finalValue = if (horizontalGravity != 0) horizontalGravity else editText.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK
        editText.gravity = editText.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK.inv() or finalValue
    }


    @ReactProp(name = "limitLength")
    fun setLimitLength(editText: EditText, length: Int) {
        // Goes through combineFilters, so an earlier length limit is replaced and all other
        // filters are kept.
        editText.filters = combineFilters(editText.filters, InputFilter.LengthFilter(length))
    }

    @ReactProp(name = "maxLength")
    fun setMaxLength(editText: EditText, length: Int) {
        setLimitLength(editText, length)
    }

    @ReactProp(name = "inputType")
    fun setInputType(editText: EditText, inputType: String?) {
        // Any other value, null included, leaves the input type unchanged; "number" also drops the
        // no-suggestions flag.
        if (inputType == "number") {
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        } else if (inputType == "text") {
            editText.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_CLASS_TEXT
        }
    }

    @ReactProp(name = "digitsKey")
    fun setDigitsKey(editText: EditText, isNumberAndAlpha: Boolean) {
        // Each call appends another regex filter rather than replacing one, so repeated prop
        // updates stack filters; the filter returns the typed text with disallowed characters
        // removed, or null to keep it when it has none.
        val inputFilters = editText.filters
        if (isNumberAndAlpha) {
            editText.filters = combineFilters(inputFilters, InputFilter { source, start, end, _, _, _ ->
                pattern.matcher(source.subSequence(start, end)).let { if (it.find()) it.replaceAll("") else null }
            })
        } else {
            editText.filters = combineFilters(inputFilters, InputFilter { source, start, end, _, _, _ ->
                patternEmail.matcher(source.subSequence(start, end)).let { if (it.find()) it.replaceAll("") else null }
            })
        }
    }

    @ReactProp(name = "background")
    fun setBackGround(editText: EditText, color: String) {
        val value = editText.context.getColorValue(color)
        if (value == null) return
        editText.setBackgroundColor(value)
    }

    @ReactProp(name = "focus")
    fun setFocus(editText: EditText, focus: Boolean) {
        if (focus) {
            editText.requestFocus()
        } else {
            editText.clearFocus()
        }
    }

    @ReactProp(name = "fitsSystemWindows")
    fun setFitsSystemWindows(editText: EditText, fitsSystemWindows: Boolean) {
        editText.fitsSystemWindows = fitsSystemWindows
    }

    // Sets the cursor drawable through the private mCursorDrawableRes field
    @ReactProp(name = "cursorDrawableRes")
    fun setCursorDrawableRes(editText: EditText, cursorDrawableRes: String) {
        try {
            // Writes a private field by reflection; if the field or the lookup fails, the
            // exception is printed and the cursor stays unchanged.
            val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            // Resolves the name as a drawable in the app package through the shared reactContext;
            // getIdentifier gives 0 when no such drawable exists.
            val id =
                reactContext.resources.getIdentifier(cursorDrawableRes, "drawable", reactContext.packageName)
            f[editText] = id
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactProp(name = "updateText")
    fun updateText(editText: EditText, map: ReadableMap) {
        // When enable is false the text and cursor are left untouched; otherwise the text is
        // replaced and the cursor moves to its end.
        if (ReactMapUtils.getMapBoolValue(map, "enable")) {
            val text = ReactMapUtils.getMapStringValue(map, "text")
            editText.setText(text)
            editText.setSelection(editText.text.length)
        }
    }

    @ReactProp(name = "digits")
    fun setDigits(editText: EditText, value: String) {
        // Replaces the key listener with one that accepts only the characters listed in value.
        editText.keyListener = DigitsKeyListener.getInstance(value)
    }

    @ReactProp(name = "cursorVisible")
    fun setCursorVisible(editText: EditText, cursorVisible: Boolean) {
        editText.isCursorVisible = cursorVisible
    }

    @ReactProp(name = "filterNotUTFString")
    fun filterNotUTFString(editText: EditText, isFilterNotUTFString: Boolean) {
        if (isFilterNotUTFString) {
            // A true value appends the filter; false removes nothing that an earlier true added.
            editText.filters = combineFilters(editText.filters, BJMInputFilter())
        }
    }

    @ReactProp(name = "tag")
    fun setTag(editText: EditText, tag: String) {
        // Stored under the R.id.rnTagId key, so the view's plain tag is left alone.
        editText.setTag(R.id.rnTagId, tag)
    }


    @ReactProp(name = "lines")
    fun setLines(editText: EditText, lines: Int) {
        editText.setLines(lines)
    }

    @ReactProp(name = "ellipsize")
    fun setEllipsize(editText: EditText, ellipsize: String) {
        // valueOf needs the exact enum name, such as "END"; any other string throws
        // IllegalArgumentException.
        editText.ellipsize = TextUtils.TruncateAt.valueOf(ellipsize)
    }


    @ReactProp(name = "imeOptions")
    fun setImeOptions(editText: EditText, imeOptions: String) {
        try {
            // Looks up a public static field of EditorInfo by its name, for example
            // "IME_ACTION_DONE", and uses its int value; unknown names are printed and ignored.
            val clazz = Class.forName("android.view.inputmethod.EditorInfo")
            val field = clazz.getField(imeOptions)
            field.isAccessible = true
            editText.imeOptions = field.getInt(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactProp(name = "passwordVisible")
    fun setPasswordVisible(editText: EditText, isPasswordVisible: Boolean) {
        // Both branches keep the text class and only switch the password variation; the cursor is
        // then put back at the end of the current text.
        if (isPasswordVisible) {
            editText.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            editText.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        editText.setSelection(editText.text.length)
    }

    @ReactProp(name = "selection")
    fun setSelection(editText: EditText, selection: Int) {
        // The index must lie within the current text length, or setSelection throws
        // IndexOutOfBoundsException.
        editText.setSelection(selection)
    }

    // Appends the filter; a new length filter replaces any existing ones
    private fun combineFilters(oldFilters: Array<out InputFilter>?, newFilter: InputFilter): Array<InputFilter> {
        // With no current filters, the result is just the new filter.
        if(oldFilters.isNullOrEmpty()){
            return arrayOf(newFilter)
        }
        
        // A new length filter replaces every existing one: filters [F, Length(10)] plus Length(20)
        // become [F, Length(20)].
        if (newFilter is LengthFilter) {
            val list = mutableListOf<InputFilter>().apply { addAll(oldFilters) }
            // Walks backwards so that removing an element does not shift the indices still to be
            // visited.
            var i = list.size - 1
            while (i >= 0) {
                if (list[i] is LengthFilter) {
                    list.removeAt(i)
                }
                i--
            }
            list.add(newFilter)
            return list.toTypedArray()
        }
        // Any other filter is appended after the existing ones, so it runs after them.
        return Array(oldFilters.size+1) {
            when {
                it < oldFilters.size -> oldFilters[it]
                else -> newFilter
            }
        }
    }
}
