/*
 * Shows the page from the intent's url extra. A bar tinted by themeColor holds an "X" that
 * finishes the activity, above a JavaScript-enabled WebView. Extras also set orientation, full
 * screen and whether back steps through page history. On destroy, it removes and runs the close
 * callback stored under closeId.
 */
package com.obbedex.common.webview

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The page FTWebviewHelper opens: a bar in the theme colour with a close button, over the web view.
 */
class FTWebviewActivity : Activity() {
    lateinit var webView: WebView
    private var canBack = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 0 forces sensor landscape and 1 sensor portrait; any other value, including a missing
        // extra, leaves the orientation unchanged.
        when (intent.getIntExtra("orientation", -1)) {
            0 -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            1 -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        canBack = intent.getBooleanExtra("canBack", false)
        if (intent.getBooleanExtra("fullScreen", false)) window.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val column = LinearLayout(this)
        column.orientation = LinearLayout.VERTICAL
        val bar = LinearLayout(this)
        bar.gravity = Gravity.END
        // An absent or unparsable colour makes parseColor throw, so the bar falls back to dark
        // grey.
        bar.setBackgroundColor(runCatching { Color.parseColor(intent.getStringExtra("themeColor")) }.getOrDefault(Color.DKGRAY))
        val close = TextView(this)
        close.text = "X"
        close.setTextColor(Color.WHITE)
        close.setPadding(30, 20, 30, 20)
        close.setOnClickListener { finish() }
        bar.addView(close)
        column.addView(bar)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // Height 0 with weight 1 gives the WebView all the space below the bar.
        column.addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(column)
        webView.loadUrl(intent.getStringExtra("url").orEmpty())
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (canBack && webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.destroy()
        // Removing the entry inside the lock makes the callback run at most once. The default id 0
        // matches nothing, because the helper's ids start at 1.
        synchronized(FTWebviewHelper) { FTWebviewHelper.closeCallbacks.remove(intent.getIntExtra("closeId", 0)) }?.invoke()
    }
}
