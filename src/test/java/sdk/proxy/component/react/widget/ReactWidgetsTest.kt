/*
 * Builds the app's React Native view managers in a context whose event emitter records what JS
 * would receive. Props are written as JSON and go through updateProperties as RN sends them. Each
 * test then checks the resulting text, filters, selection, colours, drawables and input type of
 * the native view, and the ordered "tag name payload" events. Several tests pass one props map to
 * more than one manager, to show that the managers read the same keys alike.
 */
package sdk.proxy.component.react.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.text.InputType
import android.text.SpannableString
import android.view.MotionEvent
import android.view.inputmethod.BaseInputConnection
import android.widget.TextView
import com.facebook.react.bridge.JavaModuleWrapper
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.react.views.textinput.ReactEditText
import example.GameApplication
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import sdk.proxy.component.haowanyou.foundation.R

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class ReactWidgetsTest {
    /**
     * Every context() made in one test writes here, so events from all views in that test
     * interleave in dispatch order.
     */
    private val events = mutableListOf<String>()

    /** The context RN makes views in; its event emitter records what JS would get */
    private fun context(): ThemedReactContext {
        val app = RuntimeEnvironment.getApplication()
        // Whatever JS module is asked for, a recording RCTEventEmitter is returned; the cast
        // throws for any other interface, so only event emission is supported.
        return object : ThemedReactContext(ReactApplicationContext(app), app) {
            override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
                jsInterface.cast(RCTEventEmitter { tag, name, event -> events += "$tag $name $event" })
        }
    }

    /**
     * Turns a JSON literal into the ReadableMap that updateProperties expects, so each test states
     * its props as text.
     */
    private fun props(json: String) = JavaModuleWrapper.fromJson(JSONObject(json)) as ReadableMap

    @Test
    fun editTextTakesItsPropsAndTellsJs() {
        val manager = EditTextManager()
        val view = manager.createView(7, context())
        // "a-b!cdef" loses "-" and "!" to digitsKey and is cut to 4 characters by limitLength,
        // which gives "abcd". The onChange event is expected to carry this filtered text.
        manager.updateProperties(view, props("""{"hint":"Account","digitsKey":true,"limitLength":4,"tag":"acc","text":"a-b!cdef","focus":true}"""))
        val time = SystemClock.uptimeMillis()
        // A lone ACTION_UP, with no ACTION_DOWN before it, is expected to be enough to send
        // onClick.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1f, 1f, 0))

        assertEquals("abcd", view.text.toString())
        assertEquals("Account", view.hint)
        assertEquals("acc", view.getTag(R.id.rnTagId))
        assertEquals(listOf("7 onChange {\"text\":\"abcd\"}", "7 onFocusChange {\"hasFocus\":true}", "7 onClick {\"isClick\":true}"), events)
        // RN routes only events that are named in these exported constants to JS, so all three
        // event names must appear.
        assertTrue(manager.exportedCustomBubblingEventTypeConstants.keys.containsAll(listOf("onChange", "onClick", "onFocusChange")))
    }

    @Test
    fun aNewLengthLimitReplacesTheOldAndKeepsTheOtherFilters() {
        val manager = EditTextManager()
        val view = manager.createView(1, context())
        manager.updateProperties(view, props("""{"limitLength":2,"digitsKey":false,"maxLength":6}"""))
        view.setText("a b@c.d-ef")
        assertEquals("ab@c.d", view.text.toString())
        assertEquals(2, view.filters.size)
        // The 8-character text is cut to the 6-character limit, and the cursor is expected at the
        // end of what was kept.
        manager.updateProperties(view, props("""{"updateText":{"enable":true,"text":"abcdefgh"}}"""))
        assertEquals(6, view.selectionEnd)
        manager.updateProperties(view, props("""{"filterNotUTFString":true}"""))
        // The surrogate pair (one emoji) is expected to be removed entirely, leaving only "ab".
        view.setText("a\uD83D\uDE00b")
        assertEquals("ab", view.text.toString())
    }

    @Test
    fun clearFieldEmptiesOnItsIconUntilTheIconIsHidden() {
        val manager = CustomRnClearEditText()
        val view = manager.createView(3, context())
        // Setting text from props is expected to send topChange, just as clearing it by the icon
        // does.
        manager.updateProperties(view, props("""{"setText":"user1"}"""))
        view.image.performClick()
        assertEquals("", view.edit.text.toString())
        // With the icon hidden, a click must leave "user2" in place, and no further topChange may
        // follow it.
        manager.updateProperties(view, props("""{"setText":"user2","clearImageVisible":false}"""))
        view.image.performClick()
        assertEquals("user2", view.edit.text.toString())
        assertEquals(listOf("3 topChange {\"message\":\"user1\"}", "3 topChange {\"message\":\"\"}", "3 topChange {\"message\":\"user2\"}"), events)
        // "user3" is cut to 3 characters, so the selection ends at 3.
        manager.updateProperties(view, props("""{"setLimitLength":3,"updateText":{"enable":true,"text":"user3"}}"""))
        assertEquals(3, view.edit.selectionEnd)
    }

    @Test
    fun whiteIsAColorAndTheHintStartsGray() {
        // A colour name and a hex string are both expected to become Color.WHITE.
        val white = props("""{"textColor":"white","hintTextColor":"#FFFFFF","background":"white"}""")
        val editManager = EditTextManager()
        val edit = editManager.createView(1, context())
        editManager.updateProperties(edit, white)
        val clearManager = CustomRnClearEditText()
        val clear = clearManager.createView(2, context())
        clearManager.updateProperties(clear, white)
        val pwdManager = CustomRnEditTextVisPwd()
        val pwd = pwdManager.createView(3, context())
        // The gray hint is checked before any props apply, so it must come from the view's own
        // set-up.
        assertEquals(pwd.context.getColor(R.color.bjmgf_sdk_editTextFontGray), pwd.edit.currentHintTextColor)
        pwdManager.updateProperties(pwd, white)
        for (field in listOf(edit, clear.edit, pwd.edit)) {
            assertEquals(Color.WHITE, field.currentTextColor)
            assertEquals(Color.WHITE, field.currentHintTextColor)
        }
        assertEquals(Color.WHITE, (edit.background as ColorDrawable).color)
    }

    @Test
    fun digitFiltersTakeOnlyTheInsertedRangeAndKeepCleanInputsSpans() {
        val manager = EditTextManager()
        val clear = CustomRnClearEditText()
        val pwd = CustomRnEditTextVisPwd()
        // The first field sets digitsKey through the helper alone, with no manager; the second
        // uses digitsKey false, which is expected to keep "-".
        val fields = listOf(
            ReactEditText(context()).also { ReactEditTextHelper.setDigitsKey(it, true) },
            manager.createView(1, context()).also { manager.updateProperties(it, props("""{"digitsKey":false}""")) },
            clear.createView(2, context()).also { clear.updateProperties(it, props("""{"setDigitsKey":true}""")) }.edit,
            pwd.createView(3, context()).also { pwd.updateProperties(it, props("""{"setDigitsKey":true}""")) }.edit)
        for (field in fields) {
            // Only "a-b!" (indices 1 to 5) is inserted, so a filter must judge just that range and
            // not the whole source string.
            field.text.append("xa-b!y", 1, 5)
            val composing = SpannableString("cd")
            BaseInputConnection.setComposingSpans(composing)
            field.text.append(composing)
            assertEquals(if (field === fields[1]) "a-bcd" else "abcd", field.text.toString())
            // Text that passes unchanged must keep its composing span; the span must start where
            // "cd" begins.
            assertEquals(field.text.length - 2, BaseInputConnection.getComposingSpanStart(field.text))
        }
    }

    @Test
    fun cursorDrawableIsSetByName() {
        // The private field holds the resource id, which the public cursor API, returning a
        // Drawable, does not expose.
        val res = TextView::class.java.getDeclaredField("mCursorDrawableRes").apply { isAccessible = true }
        val manager = EditTextManager()
        val field = manager.createView(1, context())
        // The drawable is named by its resource name, not by its id.
        manager.updateProperties(field, props("""{"cursorDrawableRes":"bjmgf_sdk_button_gray_close"}"""))
        val clear = CustomRnClearEditText()
        val clearField = clear.createView(2, context())
        clear.updateProperties(clearField, props("""{"cursorDrawableRes":"bjmgf_sdk_button_gray_close"}"""))
        assertEquals(R.drawable.bjmgf_sdk_button_gray_close, res.getInt(field))
        assertEquals(R.drawable.bjmgf_sdk_button_gray_close, res.getInt(clearField.edit))
    }

    @Test
    fun passwordFieldShowsThePasswordOnItsIcon() {
        val manager = CustomRnEditTextVisPwd()
        val view = manager.createView(4, context())
        // The limit is applied before the text, so "secret" arrives as "sec", and the topChange
        // event carries "sec".
        manager.updateProperties(view, props("""{"setLimitLength":3,"setText":"secret"}"""))
        assertEquals("sec", view.edit.text.toString())
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, view.edit.inputType and InputType.TYPE_MASK_VARIATION)
        // The first child is expected to be the toggle icon that switches to visible-password
        // input.
        view.getChildAt(0).performClick()
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, view.edit.inputType and InputType.TYPE_MASK_VARIATION)
        assertEquals("4 topChange {\"message\":\"sec\"}", events.first())
    }

    @Test
    fun imagesAreFoundByName() {
        val imageManager = NativeImageView()
        val image = imageManager.createView(5, context())
        imageManager.updateProperties(image, props("""{"imageResource":"ft_foundation_sdk_hide_pwd"}"""))
        assertNotNull(image.drawable)

        val capInsetManager = RCTImageCapInsetManager()
        val capInset = capInsetManager.createView(6, context())
        // The source name differs in case and separators from resource names, yet it is expected
        // to find a drawable. Its positive id is cached under the name exactly as given.
        capInsetManager.updateProperties(capInset, props("""{"source":"Bjmgf-Sdk-Button-Gray-Close"}"""))
        assertNotNull(capInset.background)
        assertTrue(RCTImageCache.INSTANCE.get("Bjmgf-Sdk-Button-Gray-Close")!! > 0)
        // An unknown source must clear the background rather than keep the previous image.
        capInsetManager.updateProperties(capInset, props("""{"source":"no-such-image"}"""))
        assertNull(capInset.background)
    }
}
