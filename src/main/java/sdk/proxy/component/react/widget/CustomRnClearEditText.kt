/*
 * Exposes a text input with a clear button to React Native as a native view, and maps JS props
 * onto its inner EditText. createViewInstance builds and styles the view and installs touch, focus
 * and text-change listeners. The touch and focus handlers send "Onclick" and "onFocusChange"
 * events to JS through the React context stored in a field, and
 * getExportedCustomBubblingEventTypeConstants maps those native event names to JS handler props.
 * Several props add input filters through combineFilters, so filters pile up across prop updates.
 * The exception is the length limit, which replaces any earlier one.
 */
package sdk.proxy.component.react.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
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
import com.jalvivel.foundation.widget.RnClearEditTextAccHint
import com.obbedex.ft_tipsdialog.ReflectResourceId
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.router.helper.ToolHelper
import java.util.regex.Pattern
import sdk.proxy.component.haowanyou.foundation.R

class CustomRnClearEditText : SimpleViewManager<RnClearEditTextAccHint>() {

    /**
     * 返回当前View的名字
     * 前端引用需要该名字
     */
    override fun getName(): String {
        return "CustomRnClearEditText"
    }

    /**
     * Reassigned on every createViewInstance and shared by all views from this manager, so events
     * from any view go through the most recently created context; it is always set before any
     * listener that reads it is installed.
     */
    private lateinit var reactContext:ReactContext

    /**
     * 创建View
     */
    override fun createViewInstance(themedReactContext: ThemedReactContext): RnClearEditTextAccHint {
        this.reactContext = themedReactContext;
        val clearEditText = RnClearEditTextAccHint(themedReactContext, null)
        clearEditText.edit.apply {
            // 防止全屏
            imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI

            setBackgroundColor(Color.TRANSPARENT)
            inputType = InputType.TYPE_CLASS_TEXT
            setTextColor(Color.parseColor("#333333"))
            setHintTextColor(themedReactContext.getColor(ReflectResourceId.getColorId(themedReactContext, "bjmgf_sdk_editTextFontGray")))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f)
            isSingleLine = true
            setLines(1)
            isCursorVisible = true
            // valueOf("END") resolves to TextUtils.TruncateAt.END.
            ellipsize = TextUtils.TruncateAt.valueOf("END")
            // When EditTextHelper is initialised and not in listen-only mode, the touch is handed
            // to the helper and consumed (true), so the EditText itself gets no focus or caret
            // from it. Otherwise, on ACTION_DOWN it forces focus, opens the soft keyboard and
            // emits "Onclick". It then returns false so the EditText still handles the touch; all
            // other actions also return false.
            setOnTouchListener { view, event ->
                if (EditTextHelper.isInit() && !EditTextHelper.isIsOnlyListenSoftInput()) {
                    // 已初始化且不是只监听软键盘的状态，显示自定义输入框
                    EditTextHelper.setOriginEditText(view as EditText)
                    EditTextHelper.showEditText()
                    return@setOnTouchListener true
                } else {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        (view as EditText).apply {
                            isFocusable = true
                            isFocusableInTouchMode = true
                            requestFocus()
                            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.showSoftInput(this,0)
                            val map = Arguments.createMap()
                            map.putBoolean("isClick",true)
                            // clearEditText.id is the React tag of the view, which is how JS
                            // routes the event to this component.
                            reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(clearEditText.id, "Onclick", map)
                            return@setOnTouchListener false
                        }
                    }
                }
                false
            }
        }
        // The listener gets both the view and this manager, so it can reach the manager's state.
        clearEditText.setOnTextChange(OnTextChangeListener(clearEditText,this))
        // 监听焦点事件
        clearEditText.setOnFocusChange(object : RnClearEditTextAccHint.OnFocusChange{
            override fun hasFocus() {
                val map = Arguments.createMap()
                map.putBoolean("hasFocus",true)
                reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(clearEditText.id, "onFocusChange", map)
            }

            override fun lostFocus() {
                val map = Arguments.createMap()
                map.putBoolean("hasFocus",false)
                reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(clearEditText.id,"onFocusChange",map)
            }

        })

        // 设置样式
        clearEditText.setImageView(R.drawable.bjmgf_sdk_button_gray_close)
        // Centering is applied only when the inner EditText already has RelativeLayout params; any
        // other params type is skipped silently.
        var params:RelativeLayout.LayoutParams? = clearEditText.edit.layoutParams as? RelativeLayout.LayoutParams
        params?.apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        return clearEditText
    }

    /**
     * Keys are the native event names passed to receiveEvent, and each "bubbled" value is the JS
     * prop that receives the event, e.g. native "Onclick" reaches JS as onClick.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): Map<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put("topChange", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onChange")))
            .put("Onclick", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onClick")))
            .put("onFocusChange",MapBuilder.of("phasedRegistrationNames",MapBuilder.of("bubbled","onFocusChange")))
            .build()
    }

    @ReactProp(name = "textSize")
    fun setTextSize(view: RnClearEditTextAccHint,size:Float){
        // Uses dp, the same unit as the default of 14 set in createViewInstance.
        view.edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size)
    }

    @ReactProp(name = "textColor")
    fun setTextColor(view: RnClearEditTextAccHint, colorHexOrName: String){
        val color = getColorValue(view.context, colorHexOrName)

        // null means the value could not be resolved, so the current color is kept.
        if (color == null) {
            return
        }
        view.edit.setTextColor(color)
    }
    @ReactProp(name = "hintTextColor")
    fun setHintTextColor(view: RnClearEditTextAccHint, colorHexOrName: String){
        val color = getColorValue(view.context, colorHexOrName)

        if (color == null) {
            return
        }
        view.edit.setHintTextColor(color)
    }

    @ReactProp(name = "showHint")
    fun showHint(view:RnClearEditTextAccHint,hint:String?){
        view.edit.setHint(hint)
    }

    @ReactProp(name = "setText")
    fun setText(view:RnClearEditTextAccHint,text: String?){
        view.setEditText(text)
        val editText = view.edit
        // Moves the cursor to the end of the new text; a null text gives position 0.
        editText.setSelection(view.edit.text?.length ?: 0)
    }

    @ReactProp(name = "setGravity")
    fun setGravity(view:RnClearEditTextAccHint,position:String){
        // 居中
        if (position == "center"){
            view.edit.gravity = Gravity.CENTER
        }
    }

    @ReactProp(name = "setLimitLength")
    fun setLimitLength(view: RnClearEditTextAccHint,number:Int){
        // 添加长度限制
        view.edit.filters = combineFilters(view.edit.filters, InputFilter.LengthFilter(number))
    }

    @ReactProp(name = "setInputType")
    fun setInputType(view: RnClearEditTextAccHint,text: String?){
        // Any value other than "number" or "text" leaves the input type unchanged.
        if (text == "number"){
            view.edit.inputType = InputType.TYPE_CLASS_NUMBER
        }else if (text == "text"){
            view.edit.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    @ReactProp(name = "setDigitsKey")
    fun setDigitsKey(view: RnClearEditTextAccHint,flag:Boolean){

        // Each call appends one more filter and never removes earlier ones. Disallowed characters
        // are deleted from what is typed or pasted: with flag true "a b!c" becomes "abc", and with
        // flag false "a.b@c d" becomes "a.b@cd"; input with nothing to delete is kept as it is
        // (null).
        val filterList = view.edit.filters
        // flag为true时只保留字母和数字，否则额外保留邮箱可用的字符
        if (flag) {
            // Both branches use the class-level patterns, each of which matches one disallowed
            // character at a time.
            val filterUser = InputFilter { source, start, end, _, _, _
                ->  pattern.matcher(source.subSequence(start, end)).let { if (it.find()) it.replaceAll("") else null }
            }
            view.edit.filters = combineFilters(filterList, filterUser)
        } else {
            val filterUser = InputFilter { source, start, end, _, _, _
                ->  patternEmail.matcher(source.subSequence(start, end)).let { if (it.find()) it.replaceAll("") else null }
            }
            view.edit.filters = combineFilters(filterList, filterUser)
        }
    }

    @ReactProp(name = "setBackGround")
    fun setBackGround(view: RnClearEditTextAccHint,text: String?){
        // The prop value is ignored; any value just makes the inner EditText background
        // transparent.
        view.edit.setBackgroundColor(Color.TRANSPARENT)
    }

    @ReactProp(name = "setFocus")
    fun setFocus(view: RnClearEditTextAccHint,flag: Boolean){
        if(flag){
            view.edit.requestFocus()
        }else{
            view.edit.clearFocus()
        }
    }

    @ReactProp(name = "setFitsSystemWindows")
    fun setFitsSystemWindows(view: RnClearEditTextAccHint,flag: Boolean){
        view.fitsSystemWindows = flag
    }

    // 设置光标样式
    @ReactProp(name = "cursorDrawableRes")
    fun setCursorDrawableRes(view: RnClearEditTextAccHint, resName: String) {
        // Writes the private TextView field by reflection. If the field cannot be accessed, the
        // stack trace is printed and the cursor stays as it was. If reflectTool() is null, the
        // resource id written is 0.
        try {
            // 反射获取mCursorDrawableRes字段
            val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            // 设置指定资源
            f.set(view.edit, ToolHelper.reflectTool()?.getDrawableId(resName) ?: 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @ReactProp(name = "editTextMarginLeft")
    fun setEditTextMarginLeft(view: RnClearEditTextAccHint, left: Float) {
        (view.edit.layoutParams as ViewGroup.MarginLayoutParams).let{
            // Requires MarginLayoutParams on the inner EditText. If projectTool() is null, the
            // margin is left unchanged; reassigning layoutParams is what makes the new margin take
            // effect.
            val l = ToolHelper.projectTool()?.dip2px(left) ?: return
            it.leftMargin = l
            view.edit.layoutParams = it
        }
    }

    @ReactProp(name = "selection")
    fun setSelection(view: RnClearEditTextAccHint,map: ReadableMap){
        // 获取是否改变
        if (!ReactMapUtils.getMapBoolValue(map,"enable")){
            return
        }
        // An index outside the text, e.g. 5 for "abc", makes setSelection throw; the exception is
        // swallowed and the selection stays as it was.
        val index = ReactMapUtils.getMapIntValue(map, "index")
        try {
            view.edit.setSelection(index)
        } catch (e: Exception) {
        }
    }

    /**
     * enable为true时更新文本，并将光标移到末尾
     */
    @ReactProp(name = "updateText")
    fun updateText(view: RnClearEditTextAccHint,map: ReadableMap){
        // 获取是否改变
        if (!ReactMapUtils.getMapBoolValue(map,"enable")){
            return
        }
        // Unlike setText, this runs only when "enable" is true, so JS can resend the map without
        // overwriting the text.
        val text = ReactMapUtils.getMapStringValue(map,"text")
        view.setEditText(text)
        view.edit.setSelection(view.edit.text.length)
    }

    @ReactProp(name = "digits")
    fun setDigits(view: RnClearEditTextAccHint,digits:String){
        // Replaces the current key listener, so only characters listed in the digits string are
        // accepted from key input.
        view.edit.keyListener = DigitsKeyListener.getInstance(digits)
    }

    @ReactProp(name = "cursorVisible")
    fun setCursorVisible(view: RnClearEditTextAccHint,cursorVisible:Boolean){
        view.edit.isCursorVisible = cursorVisible
    }

    @ReactProp(name = "clearImageVisible")
    fun setClearImageVisible(view: RnClearEditTextAccHint,clearImageVisible:Boolean){
        // Hiding leaves the image view in its place but transparent and without a click listener;
        // showing sets the close drawable again through setImageView.
        if (clearImageVisible){
            view.setImageView(R.drawable.bjmgf_sdk_button_gray_close)
        }else{
            view.image.let {
                it.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
                it.setOnClickListener(null)
            }
        }
    }

    /**
     * 过滤非UTF-8的字符
     */
    @ReactProp(name = "filterNotUTFString")
    fun filterNotUTFString(view: RnClearEditTextAccHint,isFilterNotUTFString: Boolean){
        // False adds nothing and does not remove a filter added by an earlier true.
        if (isFilterNotUTFString){
            // 添加过滤
            view.edit.filters = combineFilters(view.edit.filters, BJMInputFilter())
        }
    }


    @ReactProp(name = "tag")
    fun setTag(view: RnClearEditTextAccHint,tag:String){
        // The tag is stored under R.id.rnTagId on the inner EditText, not on the outer view or its
        // default tag slot.
        view.edit.setTag(R.id.rnTagId,tag)
    }

    /**
     * Appends newFilter to source and returns a new array; a null or empty source gives a
     * one-element array. A LengthFilter replaces every existing LengthFilter, e.g. [A, Length(10)]
     * plus Length(5) gives [A, Length(5)]. Any other filter is appended after all existing ones,
     * e.g. [A, Length(10)] plus B gives [A, Length(10), B].
     */
    private fun combineFilters(source: Array<InputFilter>?, newFilter: InputFilter): Array<InputFilter> {
        if (source != null && source.isNotEmpty()) {
            if (newFilter is InputFilter.LengthFilter) {

                // 移除已有的长度限制，只保留新的
                var ls = source.toMutableList()
                // Walks backwards so that removing an element does not shift the indices still to
                // be visited.
                for (i in ls.size - 1 downTo 0) {
                    if (ls[i] is InputFilter.LengthFilter) {
                        ls.removeAt(i)
                    }
                }

                ls.add(newFilter)
                return ls.toTypedArray()
            } else {
                val combined = arrayOfNulls<InputFilter>(source.size + 1)
                var i = 0

                while (i < combined.size) {
                    combined[i] = if (i < source.size) source[i] else newFilter
                    ++i
                }

                // The cast holds because the loop fills every slot, with the last one taking
                // newFilter.
                return combined as Array<InputFilter>
            }
        } else {
            return arrayOf(newFilter)
        }
    }


    /**
     * Each pattern matches a single character outside its allowed set, so replaceAll in
     * setDigitsKey deletes each of those characters.
     */
    private val pattern = Pattern.compile("[^a-zA-Z0-9]")
    private val patternEmail: Pattern = Pattern.compile("[^a-zA-Z0-9@_.\\-]")

}
