/*
 * Wraps the platform AlertDialog.Builder so callers can build a dialog with chained calls. Each
 * setter hands its argument to the wrapped builder and returns this Builder, and create() returns
 * the dialog that the wrapped builder makes.
 */
package sdk.proxy.component.widget

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface

/**
 * The SDK's plain dialog: a title, a message and up to two buttons.
 */
class BaseDialog {
    class Builder(activity: Activity) {
        private val builder = AlertDialog.Builder(activity)

        fun setTitle(title: String) = apply { builder.setTitle(title) }

        fun setMessage(message: String) = apply { builder.setMessage(message) }

        fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener) = apply { builder.setPositiveButton(text, listener) }

        fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener) = apply { builder.setNegativeButton(text, listener) }

        fun create(): Dialog = builder.create()
    }
}
