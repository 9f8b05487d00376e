/*
 * Exposes a React Native module whose one bridge method posts a JSON string to a URL given by
 * JavaScript and only logs what comes back. The request is fire-and-forget: no callback or promise
 * returns to JavaScript, so success, HTTP error and network failure all end as Debugger log lines.
 */
package com.dratetor.react.component

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.obbedex.http.callback.Callback
import com.obbedex.http.utils.OkHttpUtils
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import okhttp3.Call
import okhttp3.Response

class RtVoiceCollectModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    val eventTag: String = "rtvoicecollect"
    /**
     * Looked up once per module instance from ComponentPool by the protocol's canonical name (an
     * empty key if that name is null); the as? cast leaves it null when nothing of that type is
     * registered.
     */
    val reactHelperProtocol: ReactHelperProtocol? =
        ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol

    override fun getName(): String {
        return "RtVoiceCollectModule"
    }

    /**
     * Wraps an event in a map with the two keys eventName and eventData, both stored as strings.
     */
    private fun getWritableMap(event: String, data: String): WritableMap {
        val param = Arguments.createMap()
        param.putString("eventName", event)
        param.putString("eventData", data)
        return param
    }

    @ReactMethod
    fun uploadAnalytics(domainUrl: String, params: String) {
        try {
            Debugger.info("voice uploadAnalytics$params")
            // The body is passed as the raw params string, so JavaScript must send text that is
            // already JSON; parseNetworkResponse logs the raw Response and returns null as its
            // parsed value.
            OkHttpUtils.getInstance().jsonRequest(domainUrl, params, object : Callback<Any>() {
                override fun parseNetworkResponse(resp: Response): String? {
                    Debugger.info("voice uploadAnalytics : $resp")
                    return null
                }

                override fun onError(call: Call, e: Exception) {
                    e.printStackTrace()
                    Debugger.info("voice uploadAnalytics : ${e.message}")
                }

                override fun onError(call: Call, response: Response, e: Exception) {
                    e.printStackTrace()
                    Debugger.info("voice uploadAnalytics : ${response.code()}")
                }

                override fun onResponse(response: Any?) {
                    Debugger.info("voice uploadAnalytics : $response")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
