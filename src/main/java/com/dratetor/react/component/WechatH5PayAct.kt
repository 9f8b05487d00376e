package com.dratetor.react.component

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zaltador.collect.tools.AcquisitionTools
import com.jalvivel.foundation.utils.BaseDomainUtility
import com.obbedex.ft_logger.LogProxy
import com.dratetor.react.component.hwypay.R
import com.dratetor.react.component.utils.FtSDKTools
import com.dratetor.router.pool.ComponentPool

import java.util.LinkedHashMap

@SuppressLint("SetJavaScriptEnabled")
class WechatH5PayAct : Activity() {
    private val TAG = WechatH5PayAct::class.java.canonicalName
    /**
     * Order number from the launching intent, used by both behavior-collection calls so the start
     * and end records carry the same value.
     */
    var sdkPaymentOrderNo = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window flags are set before super.onCreate, and the no-title feature is requested before
        // setContentView, because a feature request must come before content is set.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.ft_payment_sdk_wechath5pay_webview)
        val url = intent.getStringExtra("url")
        // If the extra is missing, toString on the null String? gives the text "null", so this
        // field is never null.
        sdkPaymentOrderNo = intent.getStringExtra("orderNo").toString()
        val referer = BaseDomainUtility.getInstance().getWechatH5PayReferer(this)
        LogProxy.d(TAG, "referer:$referer" + "url:$url,orderNo:$sdkPaymentOrderNo")
        // The same map is reused for the first load and for every later navigation sent through
        // loadUrl, so each of those requests carries the same Referer.
        val extraHeaders: MutableMap<String, String> = LinkedHashMap()
        extraHeaders["Referer"] = referer
        val webView = findViewById<WebView>(R.id.ft_payment_sdk_wechath5_webview)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        // Matches only these two exact release strings; every other Android version takes the
        // header path.
        if ("4.4.3" == Build.VERSION.RELEASE || "4.4.4" == Build.VERSION.RELEASE) {
            //4.4.3和4.4.4上以referer作为baseUrl加载跳转脚本，代替带Referer头的loadUrl
            val html = "<script>window.location.href=\"$url\";</script>"
            webView.loadDataWithBaseURL(referer, html, "text/html", "utf-8", null)
        } else {
            webView.loadUrl(url.toString(), extraHeaders)
        }
        // Recorded once the first load has started; onActivityResult records the matching stage
        // "4" entry.
        AcquisitionTools.getInstance().collectRechargeBehavior(this, "zhifu", "3", "$sdkPaymentOrderNo,weChatH5Pay")
        webView.webViewClient = object : WebViewClient() {
            // Pre-Lollipop overload. Returning true stops the WebView from loading the URL itself,
            // because this method either launches the pay intent or reloads the URL with the
            // Referer header.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogProxy.d(TAG, "shouldwebview url:$url")
                if (url.startsWith("weixin://wap/pay?")) {
                    // An empty firstCallWechat means no pay link has been launched yet; storing
                    // the url blocks repeat launches until onActivityResult clears it.
                    if (TextUtils.isEmpty(FtSDKTools.getInstance().firstCallWechat)) {
                        LogProxy.d(TAG, "scheme," + FtSDKTools.getInstance().firstCallWechat)
                        FtSDKTools.getInstance().firstCallWechat = url
                        try {
                            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            startActivityForResult(intent, 13279)
                            // Set only if startActivityForResult returns without throwing.
                            FtSDKTools.getInstance().isLoadH5Activity = true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    if ("4.4.3" == Build.VERSION.RELEASE || "4.4.4" == Build.VERSION.RELEASE) {
                        // Only the first visit is wrapped in the redirect script with referer as
                        // base URL; the flag is then cleared so the script's own redirect is not
                        // wrapped again.
                        if (FtSDKTools.getInstance().firstVisitWXH5PayUrl) {
                            val html = "<script>window.location.href=\"$url\";</script>"
                            view.loadDataWithBaseURL(referer, html, "text/html", "utf-8", null)
                            FtSDKTools.getInstance().firstVisitWXH5PayUrl = false
                        }
                        // Returning false lets the WebView load this URL the normal way.
                        return false
                    } else {
                        view.loadUrl(url, extraHeaders)
                    }
                }
                return true
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                LogProxy.d(TAG, "shouldwebview url:" + request.url)
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        // Replaces the data that parseUri produced with the raw pay URL.
                        intent.data = Uri.parse(url)
                        startActivityForResult(intent, 13279)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    view.loadUrl(url, extraHeaders)
                }
                return true
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                handler.cancel() // 证书校验失败时取消加载
            }
        }
    }

    /**
     * Runs for any request code and result. It resets the shared FtSDKTools flags to their
     * starting values so the next payment begins from a clean state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AcquisitionTools.getInstance().collectRechargeBehavior(applicationContext, "zhifu", "4", "$sdkPaymentOrderNo,weChatH5Pay")
        FtSDKTools.getInstance().isLoadH5Activity = false
        FtSDKTools.getInstance().firstCallWechat = ""
        FtSDKTools.getInstance().firstVisitWXH5PayUrl = true
        // The payment component is looked up by its canonical class name; if it is absent or of
        // another type, the as? cast yields null and no event is emitted.
        LogProxy.d(TAG, "requestCode:$requestCode,resultcode:$resultCode")
        (ComponentPool.getInstance()
            .getComponent(RnHwyPaymentComponent::class.java.canonicalName.orEmpty()) as? RnHwyPaymentComponent)?.emitEvent()
        // The activity finishes whatever the result code was.
        finish()
    }
}
