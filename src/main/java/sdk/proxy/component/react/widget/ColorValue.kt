/*
 * Colors given by JS props: "#RRGGBB", "#AARRGGBB", a color name Android knows ("red") or the
 * name of a color resource. null means the value gives no color (-1 is opaque white).
 */
package sdk.proxy.component.react.widget

import android.content.Context
import android.graphics.Color

fun getColorValue(context: Context, value: String): Int? {
    val id = context.resources.getIdentifier(value, "color", context.packageName)
    if (id != 0) return context.getColor(id)
    return try {
        Color.parseColor(value)
    } catch (e: IllegalArgumentException) {
        null
    }
}

@JvmName("colorValueOf")
fun Context.getColorValue(value: String): Int? = getColorValue(this, value)
