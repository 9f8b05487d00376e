/*
 * Static helpers, callable from Java, that apply React Native text-input props to a ReactEditText:
 * character filters, focus, IME options, password masking, cursor position, text and maximum
 * length. Most filter setters read the view's current filter array and install the result of
 * combineFilters, which replaces an earlier LengthFilter or DigitsKeyListener but otherwise
 * appends, so repeated calls stack filters. setMaxLength edits LengthFilter entries itself and
 * keeps their position. receiveCommand passes the view to EditTextHelper when it gets a "focus"
 * command.
 */
package sdk.proxy.component.react.widget

import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.views.textinput.ReactEditText
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.jalvivel.foundation.utils.BJMInputFilter
import java.util.regex.Pattern
import sdk.proxy.component.haowanyou.foundation.R

object ReactEditTextHelper {

    /**
     * Matches any character outside ASCII letters and digits; used for the account rule.
     */
    private val pattern = Pattern.compile("[^a-zA-Z0-9]")
    /**
     * Also allows @, underscore, dot and hyphen besides letters and digits, so typed email
     * addresses survive.
     */
    private val patternEmail = Pattern.compile("[^a-zA-Z0-9@_.\\-]")

    @JvmStatic
    fun setDigitsKey(editText: ReactEditText, isAccountRule: Boolean) {
        val filtersOld = editText.filters
        // True picks the letters-and-digits rule and false the email rule, e.g. "a.b@c" passes
        // whole under false but becomes "abc" under true.
        if (isAccountRule) {
            // Returns the inserted range of source with disallowed characters removed, e.g. pasting
            // "ab-1 c" keeps "ab1c", or null to keep it as it is when nothing is removed. Each call
            // appends another filter, so repeated calls stack, and all of them run.
            val digitFilter = InputFilter { source, start, end, dest, dstart, dend ->
                val matcher = pattern.matcher(source.subSequence(start, end))
                if (matcher.find()) matcher.replaceAll("") else null
            }
            editText.filters = combineFilters(filtersOld, digitFilter)
        } else {
            // Same filter shape with patternEmail; it is appended too, so a filter added earlier
            // by either branch keeps running.
            val digitFilter = InputFilter { source, start, end, dest, dstart, dend ->
                val matcher = patternEmail.matcher(source.subSequence(start, end))
                if (matcher.find()) matcher.replaceAll("") else null
            }
            editText.filters = combineFilters(filtersOld, digitFilter)
        }
    }

    @JvmStatic
    fun setFocus(editText: ReactEditText, focus: Boolean) {
        if (focus) {
            editText.requestFocus()
        } else {
            editText.clearFocus()
        }

    }

    @JvmStatic
    fun setDigits(editText: ReactEditText, digits: String) {
        val filtersOld = editText.filters
        // DigitsKeyListener is itself an InputFilter that drops characters not in digits;
        // combineFilters removes any earlier DigitsKeyListener, so only the latest set applies.
        val digitKeyListener = DigitsKeyListener.getInstance(digits)
        editText.filters = combineFilters(filtersOld, digitKeyListener)
    }

    @JvmStatic
    fun setFilterNotUTFString(view: ReactEditText, isFilterNotUTFString: Boolean) {

        // This only adds a filter; passing false does not remove a BJMInputFilter added before.
        if (isFilterNotUTFString) {

            view.filters = combineFilters(view.filters, BJMInputFilter())
        }

    }

    @JvmStatic
    fun setTag(view: ReactEditText, tag: String) {
        // The value is stored under the rnTagId key, apart from the view's plain tag.
        view.setTag(R.id.rnTagId, tag)
    }


    @JvmStatic
    fun setImeOptions(view: ReactEditText, imeOptions: String) {
        // imeOptions must be the exact name of a public static int field of EditorInfo, e.g.
        // "IME_ACTION_DONE"; an unknown name throws, the trace is printed and imeOptions stays as
        // it was.
        try {
            // 按字段名从 EditorInfo 中反射取得 IME 选项常量
            val cls = Class.forName("android.view.inputmethod.EditorInfo")
            val field = cls.getField(imeOptions)
            field.isAccessible = true
            // The receiver is null because the field is static.
            view.imeOptions = field.getInt(null);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun setPasswordVisible(view: ReactEditText, visible: Boolean) {

        // Adding the visible-password variation shows the characters; without it the password
        // variation masks them.
        if (visible) {
            view.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            view.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Puts the cursor after the last character, or at 0 when there is no text.
        view.setSelection(view.text?.length ?: 0)
    }

    @JvmStatic
    fun setNativeSelection(view: ReactEditText, selection: Int) {
        // The index is passed through unchecked; one beyond the text length makes setSelection
        // throw.
        view.setSelection(selection)
    }

    @JvmStatic
    fun setText(view: ReactEditText, text: String?) {
        view.setText(text)
        // After replacing the text the cursor moves to its end; null or empty text gives position
        // 0.
        view.setSelection(view.text?.length ?: 0)
    }

    /**
     * Null strips every LengthFilter and keeps the rest; a number replaces each LengthFilter in
     * place, or appends one if none exists. E.g. [digits, Length(10)] with 20 becomes [digits,
     * Length(20)], and [digits] with 20 becomes [digits, Length(20)].
     */
    @JvmStatic
    fun setMaxLength(view: ReactEditText, maxLength: Int?) {
        val currentFilters = view.filters
        val newFilter: Array<InputFilter>
        if (maxLength == null) {
            if (currentFilters.isNotEmpty()) {
                val finalFilters = currentFilters.filter {
                    it !is InputFilter.LengthFilter
                }
                newFilter = if (finalFilters.isNotEmpty()) {
                    finalFilters.toTypedArray()
                } else {
                    emptyArray()
                }

            } else {
                newFilter = emptyArray()
            }
        } else {

            if (currentFilters.isNotEmpty()) {
                var needAdd = true
                for (i in currentFilters.indices) {
                    if (currentFilters[i] is InputFilter.LengthFilter) {
                        // This writes into the array read from the view, and that same array is
                        // installed at the end.
                        currentFilters[i] = InputFilter.LengthFilter(maxLength)
                        needAdd = false
                    }
                }
                if (needAdd) {
                    newFilter = Array(currentFilters.size + 1) { index ->

                        if (index == currentFilters.size) {
                            InputFilter.LengthFilter(maxLength)
                        } else {
                            currentFilters[index]
                        }

                    }
                } else {
                    newFilter = currentFilters
                }
            } else {
                newFilter = arrayOf(InputFilter.LengthFilter(maxLength))

            }
        }
        view.filters = newFilter


    }


    @JvmStatic
    fun receiveCommand(reactEditText: ReactEditText, commandId: String, args: ReadableArray?) {
        // Only "focus" is handled; other command ids and args are ignored.
        if (commandId == "focus") {
            EditTextHelper.setOriginEditText(reactEditText)

        }
    }


    /**
     * Builds the filter array to install. For a LengthFilter or DigitsKeyListener, every earlier
     * filter of that kind is removed and the new one goes last, e.g. [Length(5), X] plus Length(8)
     * gives [X, Length(8)]. Any other filter is appended after all existing ones, even if an equal
     * one is already there.
     */
    private fun combineFilters(
        source: Array<InputFilter>?,
        newFilter: InputFilter
    ): Array<InputFilter> {
        val combinedFilters: Array<InputFilter>
        // 如果源数组为空或者 null，直接返回新过滤器数组
        if (source.isNullOrEmpty()) {
            combinedFilters = arrayOf(newFilter)
        } else {
            // 新过滤器为 LengthFilter 时替换 source 中已有的 LengthFilter
            if (newFilter is InputFilter.LengthFilter) {
                // 删除 source 中的所有 LengthFilter
                val sourceList = source.toList().toMutableList()
                // Walking backwards keeps removals from shifting the indices still to be visited.
                for (i in sourceList.indices.reversed()) {
                    if (sourceList[i] is InputFilter.LengthFilter) {
                        sourceList.removeAt(i)
                    }
                }
                sourceList.add(newFilter)
                combinedFilters = sourceList.toTypedArray()
            } else if (newFilter is DigitsKeyListener) {
                // 删除 source 中的所有 DigitsKeyListener
                val sourceList = source.toList().toMutableList()
                for (i in sourceList.indices.reversed()) {
                    if (sourceList[i] is DigitsKeyListener) {
                        sourceList.removeAt(i)
                    }
                }
                sourceList.add(newFilter)
                combinedFilters = sourceList.toTypedArray()
            } else {
                // 原有的合并逻辑
                combinedFilters = Array(source.size + 1) { i ->
                    if (i < source.size) {
                        source[i]
                    } else {
                        newFilter
                    }
                }
            }
        }
        return combinedFilters
    }

}
