/*
 * A bridge module that lets JavaScript open the scanner, XOR-decode Base64 payloads, and read or
 * switch the flashlight. openScanner passes the scanner's result string to a JS callback, and the
 * other methods answer through promises. Flash state uses the same "0"/"1"/"2" codes as
 * ScannerComponent but is resolved straight to JavaScript.
 */
package com.dratetor.react.component

import android.util.Base64
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.jalvivel.foundation.utils.FlashLighUtils
import com.obbedex.component.scanner.app.OnScannerResultListener
import com.obbedex.component.scanner.app.ScannerTool
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool

class ScannerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private val flashLighUtils: FlashLighUtils by lazy {
        FlashLighUtils(reactContext)
    }

    override fun getName(): String = "ScannerModule"

    @ReactMethod
    fun openScanner(readableMap: ReadableMap, callback: Callback) {
        // Uses the ProxyPool context when no activity is attached to the React context.
        val context = currentActivity ?: ProxyPool.getInstance().context
        // An empty or missing language falls back to "cn".
        val language = ReactMapUtils.getMapStringValue(readableMap, "language").let {
            if (it.isEmpty()) "cn" else it
        }
        // The JS key "isShowPhoto" feeds the isOpenLib flag.
        val isOpenLib = ReactMapUtils.getMapBoolValue(readableMap, "isShowPhoto")
        val isEnableCrop = ReactMapUtils.getMapBoolValue(readableMap, "isEnableCrop")
        val permissionTips = ReactMapUtils.getMapStringValue(readableMap, "permissionTips")
        ScannerTool.openScannerWithPermissionTips(
            context,
            object : OnScannerResultListener {
                override fun onResult(result: String?) {
                    callback.invoke(result)
                }
            },
            language,
            isOpenLib,
            isEnableCrop,
            permissionTips
        )
    }

    @ReactMethod
    fun decodeQrCode(base64Content: String, key: String, promise: Promise) {
        // Input that is not valid Base64 makes Base64.decode throw before the promise is settled.
        Base64.decode(base64Content, Base64.DEFAULT).let {
            promise.resolve(decode(it, key))
        }
    }

    /**
     * XORs each byte j with keyBytes[j % keyLength], walking the content in key-sized blocks.
     * Example: 5 content bytes and a 2-byte key give reserve 2, rest 1, so 3 blocks covering
     * indexes 0–1, 2–3 and 4. The key is UTF-8 encoded.
     */
    private fun decode(content: ByteArray, decodeKey: String): String {
        var decodeResultStr = ""
        val keyBytes = decodeKey.toByteArray()
        val decodeResult = ByteArray(content.size)
        try {
            // With an empty key this divides by zero; the exception is caught and "" is returned.
            val reserve = content.size / keyBytes.size
            val rest = content.size % keyBytes.size
            val size = if (rest == 0) reserve else (reserve + 1)
            for (i in 0 until size) {
                var j = (i * keyBytes.size).toLong()
                // Stops at the block end or at the content end, whichever comes first, so the last
                // partial block does not overrun.
                while (j < (i + 1) * keyBytes.size && j < content.size) {
                    decodeResult[j.toInt()] =
                        (content[j.toInt()].toInt() xor keyBytes[(j % keyBytes.size).toInt()].toInt()).toByte()
                    j++
                }
            }
            // Decodes the XOR result as UTF-8; invalid sequences become replacement characters
            // rather than failing.
            decodeResultStr = String(decodeResult)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return decodeResultStr
    }


    //获取手电筒状态
    @ReactMethod
    fun doGetFlashSate(promise: Promise) {
        // 0-未启用 1-启用且没有打开 2-启动且打开
        var state = "0"
        if (flashLighUtils.isAvailable) {
            if (flashLighUtils.isEnabled) {
                state = "2"
            } else {
                state = "1"
            }
        }
        // Resolves the code as a string, not a number.
        promise.resolve(state)
    }

    //打开或关闭手电筒
    @ReactMethod
    fun doOperateFlash(state: String, promise: Promise) {
        // Logs only whether the request means "open", not the raw state.
        Debugger.info("doOperateFlash state:${state == "open"}")
        // An empty state leaves the light as it is and resolves ""; any other value except "open"
        // switches it off.
        if (state.isNotEmpty()) {
            flashLighUtils.setFlashlight(state == "open")
            promise.resolve(state)
        }else{
            promise.resolve("")
        }
    }

    @ReactMethod
    fun initFlash(){
    }
}
