/*
 * Builds an MD5 request signature from sorted parameters and puts a window into full-screen
 * immersive mode.
 */
package com.auth.code

import android.view.View
import android.view.Window
import com.jalvivel.foundation.utils.StringUtility

object AuthUtil {

    /**
     * Sorts keys, skips "sign", joins key=value pairs with no separator and appends the sign
     * argument, so {b=2, a=1} with "k" hashes "a=1b=2k".
     */
    fun getSign(sign: String, params: Map<String, String?>): String {
        val keyList = ArrayList<String>(params.keys)
        keyList.sort()
        val sb = StringBuilder()
        for (key in keyList) {
            if ("sign" != key) {
                val value = params[key]
                sb.append(key)
                        .append("=").append(value ?: "")
            }
        }
        sb.append(sign)
        return StringUtility.MD5(sb.toString())
    }

    // Sticky immersive mode with status and navigation bars hidden
    fun setWindowStyle(window: Window?) {
        if (window == null) {
            return
        }
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

}
