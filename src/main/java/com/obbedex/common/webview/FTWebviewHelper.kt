package com.obbedex.common.webview

import android.app.Activity
import android.content.Intent

/**
 * Opens a web page in FTWebviewActivity: orientation 0 landscape, 1 portrait, any other the
 * activity's own; the bar takes the theme colour; canBack lets the back key step back in the page.
 * onClose runs when the page closes.
 */
object FTWebviewHelper {
    /** The close callbacks of the open pages, by the id their intent carries */
    internal val closeCallbacks = mutableMapOf<Int, () -> Unit>()
    private var nextId = 0

    @JvmStatic
    @JvmOverloads
    fun openWebview(activity: Activity, url: String, orientation: Int, themeColor: String, canBack: Boolean, onClose: (() -> Unit)? = null) =
        open(activity, url, orientation, themeColor, canBack, onClose, false)

    /** The same page, over the whole screen (no status bar) when fullScreen, as from a full-screen dialog */
    @JvmStatic
    fun openWebview(activity: Activity, url: String, orientation: Int, themeColor: String, canBack: Boolean, fullScreen: Boolean) =
        open(activity, url, orientation, themeColor, canBack, null, fullScreen)

    private fun open(activity: Activity, url: String, orientation: Int, themeColor: String, canBack: Boolean, onClose: (() -> Unit)?, fullScreen: Boolean) {
        val id = synchronized(this) { ++nextId }
        onClose?.let { synchronized(this) { closeCallbacks[id] = it } }
        activity.startActivity(
            Intent(activity, FTWebviewActivity::class.java)
                .putExtra("url", url)
                .putExtra("orientation", orientation)
                .putExtra("themeColor", themeColor)
                .putExtra("canBack", canBack)
                .putExtra("closeId", id)
                .putExtra("fullScreen", fullScreen)
        )
    }
}
