/*
 * Bridges the game side and the SDK layer: game events and key/value reads and writes come in
 * through static entry points and are routed to cloud-client protocols, to a queued U3DCall, to
 * optional observer protocols and to Proxyer's event handler, while Android application and
 * activity lifecycle callbacks pass straight to Proxyer. Components are looked up from
 * ComponentPool on every call by their protocol's canonical name, and the safe casts skip any that
 * is absent or of another type. Routing depends on ProxyPool's project info: a connected
 * micro-cloud package sends data to MicroCloudProtocol alone, otherwise YybMicroCloudProtocol may
 * claim it before local handling.
 */
package com.GF.framework

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources

import com.alibaba.fastjson.JSON

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.CloudEventType
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.protocol.function.MicroCloudProtocol
import com.dratetor.router.protocol.function.YybMicroCloudProtocol
import com.dratetor.router.protocol.function.react.ReactConsoleReportProtocol
import com.dratetor.router.utils.Params
import com.dratetor.session.Dispatcher

/**
 * call sdk proxy event
 */
object SDKProxyManager {

    /**
     * Shared by every SendToSDKProxy call; each event is wrapped in a U3DCall and handed to this
     * dispatcher, so parsing and Proxyer handling happen in that call's execute rather than in
     * this method.
     */
    private val dispatcher = Dispatcher()

    /** Forwards a JSON event from the game to the SDK proxy */
    @JvmStatic
    fun SendToSDKProxy(json: String) {
        val projectInfo = ProxyPool.instance.projectInfo
        // A connected micro-cloud package forwards the raw JSON only to MicroCloudProtocol; no
        // U3DCall is queued and the observer protocols are not told.
        if (projectInfo.isMicroCloudPackage() && projectInfo.isConnectMicroPackage()) {
            val microCloudProtocol = ComponentPool.instance.getComponent(MicroCloudProtocol::class.java.canonicalName ?: "") as? MicroCloudProtocol
            microCloudProtocol?.sendDataToMicroClient(CloudEventType.SEND, json)
        } else {
            val yybMicroCloudProtocol = ComponentPool.instance.getComponent(YybMicroCloudProtocol::class.java.canonicalName ?: "") as? YybMicroCloudProtocol
            yybMicroCloudProtocol?.let {
                // A true result means the YYB cloud client took the event, so nothing is queued or
                // reported locally; false or a missing component falls through to local handling.
                if (it.sendDataToMicroClient(CloudEventType.SEND, json)) {
                    return
                }
            }
            dispatcher.enqueue(U3DCall(json))

            // Observer protocols are notified after the call is enqueued, each only if registered.
            val intelligentProtocol = ComponentPool.instance.getComponent(IntelligentProtocol::class.java.canonicalName ?: "") as? IntelligentProtocol
            intelligentProtocol?.gameEventToSDK(json)

            val reactProtocol = ComponentPool.instance.getComponent(ReactConsoleReportProtocol::class.java.canonicalName ?: "") as? ReactConsoleReportProtocol
            reactProtocol?.gameEventToSDK(json)
        }
    }

    /**
     * Resolves a value in two steps: Proxyer first handles the key as an event name, and only if
     * that result is empty does the "controllGetValueBykey" handler get the key as its argument.
     * If stringTool() returns null the first result is kept even when empty. The final value is
     * reported to both observer protocols before it is returned.
     */
    @JvmStatic
    fun GetSDKValue(key: String): String {
        Debugger.info("get sdk key : $key")
        var result: String = Proxyer.instance.eventHandler(key)
        Debugger.info("get sdk key result test1|$result")
        if (ToolHelper.stringTool()?.isEmpty(result) == true) {
            result = Proxyer.instance.eventHandler("controllGetValueBykey", key)
            Debugger.info("get sdk key result test2|$result")
        }
        Debugger.info("GetSDKValue result : $result")

        val intelligentProtocol = ComponentPool.instance.getComponent(IntelligentProtocol::class.java.canonicalName ?: "") as? IntelligentProtocol
        intelligentProtocol?.gameGetValue(key, result)

        val reactProtocol = ComponentPool.instance.getComponent(ReactConsoleReportProtocol::class.java.canonicalName ?: "") as? ReactConsoleReportProtocol
        reactProtocol?.gameGetValue(key, result)

        return result
    }

    /**
     * Two-argument form: tries Proxyer with key and value, and on an empty result falls back to
     * "controllGetValueByKeyValue" with both packed in a Params under "key" and "value". Unlike
     * the one-argument form it notifies no observer protocols.
     */
    @JvmStatic
    fun GetSDKValue(key: String, value: String): String {
        Debugger.info("get sdk key : $key value : $value")
        var result: String = Proxyer.instance.eventHandler(key, value)
        if (ToolHelper.stringTool()?.isEmpty(result) == true) {
            val params = Params()
            params.set("key", key)
            params.set("value", value)
            result = Proxyer.instance.eventHandler("controllGetValueByKeyValue", params)
        }
        Debugger.info("GetSDKValue result : $result", result)
        return result
    }

    @JvmStatic
    fun SetSDKValue(key: String, tempValue: String?) {
        // A null value is sent everywhere as an empty string.
        var value = tempValue ?: ""
        Debugger.info("set sdk key : $key value : $value")
        ProxyPool.instance.projectInfo.let {
            if (it.isMicroCloudPackage() && it.isConnectMicroPackage()) {
                // toJSONString quotes and escapes each string, so key lang and value en give
                // {"key":"lang","value":"en"}, and quotes inside either cannot break the object.
                val data = "{\"key\":${JSON.toJSONString(key)},\"value\":${JSON.toJSONString(value)}}"
                val microCloudProtocol = (ComponentPool.instance.getComponent(MicroCloudProtocol::class.java.canonicalName
                        ?: "")) as? MicroCloudProtocol
                microCloudProtocol?.sendDataToMicroClient(CloudEventType.SET, data)
            } else {
                val yybMicroCloudProtocol = ComponentPool.instance.getComponent(YybMicroCloudProtocol::class.java.canonicalName
                        ?: "") as? YybMicroCloudProtocol
                yybMicroCloudProtocol?.let {p ->
                    val data = "{\"key\":${JSON.toJSONString(key)},\"value\":${JSON.toJSONString(value)}}"
                    // True ends the call here, so the local handlers below are skipped.
                    if (p.sendDataToMicroClient(CloudEventType.SET, data)) {
                        return
                    }
                }
                val intelligentProtocol = ComponentPool.instance.getComponent(IntelligentProtocol::class.java.canonicalName ?: "") as? IntelligentProtocol
                intelligentProtocol?.gameSetValue(key, value)

                val reactProtocol = ComponentPool.instance.getComponent(ReactConsoleReportProtocol::class.java.canonicalName
                        ?: "") as? ReactConsoleReportProtocol
                reactProtocol?.gameSetValue(key, value)

                // Locally the value is applied twice, once as a plain key/value event and once
                // through "controllSetValue" with a Params holding key and value; both run
                // whatever the first returns.
                Proxyer.instance.eventHandler(key, value)

                val params = Params()
                params.set("key", key)
                params.set("value", value)
                Proxyer.instance.eventHandler("controllSetValue", params)
            }
        }
    }


    /*** ---- lifecycle callbacks forwarded to Proxyer ---- **/

    @JvmStatic
    fun attachBaseContext(application: Application, context: Context) {
        // The context argument is not passed on; Proxyer receives only the application.
        Proxyer.instance.attachBaseContext(application)
    }

    @JvmStatic
    fun onCreateApplication() {
        Proxyer.instance.applicationOnCreate()
    }

    @JvmStatic
    fun getResources(): Resources? {
       return Proxyer.instance.getResources()
    }

    @JvmStatic
    fun getTheme(): Resources.Theme {
        return Proxyer.instance.getTheme()
    }

    @JvmStatic
    fun getSystemService(name: String): Any {
        return Proxyer.instance.getSystemService(name)
    }

    @JvmStatic
    fun onConfigurationChangedApplication(newConfig: Configuration) {
        Proxyer.instance.applicationOnConfigurationChanged(newConfig)
    }

    @JvmStatic
    fun onLowMemory() {
        Proxyer.instance.onLowMemory()
    }

    @JvmStatic
    fun onTerminate() {
        Proxyer.instance.onTerminate()
    }

    @JvmStatic
    fun onTrimMemory(level: Int) {
        Proxyer.instance.onTrimMemory(level)
    }

    @JvmStatic
    fun setActivity(activity: Activity) {
        Proxyer.instance.setContext(activity)
    }

    /**
     * Always reports success and initializes nothing here.
     */
    @JvmStatic
    fun InitSDKProxy(): Boolean {
        return true
    }

    @JvmStatic
    fun onCreate(activity: Activity) {
        Proxyer.instance.onCreate(activity)
    }

    @JvmStatic
    fun onActivityResult(requestCode: Int?, resultCode: Int?, data: Intent?) {
        // Null codes become 0 and a null intent becomes an empty Intent, so Proxyer always
        // receives non-null values.
        Proxyer.instance.onActivityResult(requestCode ?: 0, resultCode ?: 0, data ?: Intent())
    }

    @JvmStatic
    fun onNewIntent(intent: Intent) {
        Proxyer.instance.onNewIntent(intent)
    }

    @JvmStatic
    fun onConfigurationChanged(newConfig: Configuration) {
        Proxyer.instance.onConfigurationChanged(newConfig)
    }

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int?, permissions: Array<out String>, grantResults: IntArray) {
        Proxyer.instance.onRequestPermissionsResult(requestCode!!, permissions, grantResults)
    }

    @JvmStatic
    fun onDestroy() {
        Proxyer.instance.onDestroy()
    }

    @JvmStatic
    fun onBackPressed() {
        Proxyer.instance.onBackPressed()
    }

    @JvmStatic
    fun onPause() {
        Proxyer.instance.onPause()
    }

    @JvmStatic
    fun onStart() {
        Proxyer.instance.onStart()
    }

    @JvmStatic
    fun onStop() {
        Proxyer.instance.onStop()
    }

    @JvmStatic
    fun onRestart() {
        Proxyer.instance.onRestart()
    }

    @JvmStatic
    fun onResume() {
        Proxyer.instance.onResume()
    }

    @JvmStatic
    fun CloseSDKProxy() {
    }
}
