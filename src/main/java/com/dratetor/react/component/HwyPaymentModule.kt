/*
 * Exposes payment-related calls to React Native: an Alipay order run through PayTask, the wxPay H5
 * flow and the mini-program flow, plus small queries for installed apps and the app label. Alipay
 * results travel from a worker thread through mHandler on the main looper and reach JS as the
 * "aliPayCallback" event. The two wx calls instead park their Promise in wxPayPromise until
 * onPayReturn resolves it. The ReactInstanceManager used for events is fetched through the
 * ReactHelperProtocol component from ComponentPool.
 */
package com.dratetor.react.component

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.ReflectResourcer
import com.jalvivel.foundation.utils.StringUtility
import com.jalvivel.foundation.utils.Utility
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import kotlin.concurrent.thread

class HwyPaymentModule(private val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    /**
     * Only one pending payment promise is held: a second wxPay or mini-program call before
     * onPayReturn replaces it, and only the latest one is settled.
     */
    private var wxPayPromise: Promise? = null

    /**
     * Tags the Message posted by aliPay so the handler picks out Alipay results.
     */
    private val SDK_PAY_FLAG = 1

    /**
     * Resolved once at construction; if no ReactHelperProtocol is registered under its canonical
     * name, the !! throws and the module cannot be created.
     */
    private val reactHelperProtocol: ReactHelperProtocol =
        (ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol)!!

    override fun getName(): String {
        return "HwyPayModule"
    }

    private val reactInstanceManager: ReactInstanceManager
        get() = reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager

    /**
     * 支付宝支付
     * @param payInfo 支付数据
     */
    @ReactMethod
    fun aliPay(payInfo: String) {
        Debugger.info("aliPay|payInfo|$payInfo")
        // payV2 blocks until the payment ends, so it runs on a new thread and hands its result to
        // the main-looper handler instead of touching the bridge here.
        thread {
            val alipay = PayTask(currentActivity)
            Debugger.info("aliPay version:${alipay.version}")
            val result = alipay.payV2(payInfo, true)
            Debugger.info("aliPayRetParams|$result")
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
    }

    /**
     * 微信支付
     */
    @ReactMethod
    fun wxPay(url: String, orderNo: String, promise: Promise) {
        try {
            wxPayPromise = promise
            Debugger.info("wxPayurl:$url")
            val intent = Intent(currentActivity, WechatH5PayAct::class.java)
            intent.putExtra("url", url)
            intent.putExtra("orderNo", orderNo)
            // Started for a result with the request code shown. The promise stays pending until
            // onPayReturn and is rejected here only if starting throws.
            currentActivity?.startActivityForResult(intent, 13279)
        } catch (e: Exception) {
            e.printStackTrace()
            promise.reject(e.message ?: "")
        }
    }

    /**
     * 微信小程序支付
     */
    @ReactMethod
    fun launchMiniProgramPayByUrlScheme(urlScheme: String, promise: Promise) {
        try {
            wxPayPromise = promise
            Debugger.info("wxPayurlScheme:$urlScheme")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme))
            currentActivity?.startActivityForResult(intent, 13280)
        } catch (e: Exception) {
            e.printStackTrace()
            promise.reject(e.message ?: "")
        }
    }

    /**
     * Settles the stored promise once the payment screen has returned; RnHwyPaymentComponent calls
     * this as it tells JS of the return.
     */
    fun onPayReturn() {
        wxPayPromise?.resolve("")
        wxPayPromise = null
    }

    @ReactMethod
    fun isAppInstall(packageName: String, promise: Promise) {
        promise.resolve(Utility.isAppInstall(context, packageName))
    }

    /**
     * 开始下载app
     */
    @ReactMethod
    fun startDownloadApp(url: String?) {
        // Null or empty URLs are ignored; otherwise the user picks a viewer from a chooser whose
        // title comes from a string resource looked up by name.
        if (StringUtility.isEmpty(url)) return
        Debugger.info("startDownloadApp|url|$url")
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        currentActivity?.startActivity(
            Intent.createChooser(
                intent,
                currentActivity?.resources?.getString(
                    ReflectResourcer.getStringId(
                        currentActivity,
                        "ft_foundation_sdk_open_webview"
                    )
                )
            )
        )
    }

    @ReactMethod
    fun getAppLabelName(promise: Promise) {
        // Reads the label of the package behind the ProxyPool context, not the module's own
        // context.
        val context = ProxyPool.getInstance().context
        val packageManager = context.packageManager
        val applicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
        promise.resolve(packageManager.getApplicationLabel(applicationInfo) as String)
    }

    /**
     * 处理支付宝支付回调
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        if (msg.what == SDK_PAY_FLAG) {
            val writableMap = Arguments.createMap()
            val payResult = msg.obj as HashMap<*, *>

            val entries = payResult.entries
            for ((key, value) in entries) {
                writableMap.putString(key as String, value as String)
            }

            RnHelper.emitEvent(reactInstanceManager, "aliPayCallback", writableMap)
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        false
    })

}
