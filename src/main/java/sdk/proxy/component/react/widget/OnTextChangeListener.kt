package sdk.proxy.component.react.widget

import android.text.Editable
import android.text.TextWatcher
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.jalvivel.foundation.widget.RnClearEditTextAccHint

/**
 * Sends each edit of a CustomRnClearEditText field to JS as "topChange" (onChange there), with
 * the whole current text under "message", as CustomRnEditTextVisPwd does.
 */
@Suppress("UNUSED_PARAMETER")
class OnTextChangeListener(private val view: RnClearEditTextAccHint, manager: CustomRnClearEditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val map = Arguments.createMap()
        map.putString("message", s?.toString() ?: "")
        (view.context as ReactContext).getJSModule(RCTEventEmitter::class.java).receiveEvent(view.id, "topChange", map)
    }
}
