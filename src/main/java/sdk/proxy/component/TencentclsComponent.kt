/*
 * Sets up Tencent Cloud Log Service with its network-diagnosis plugin during the pre-create
 * lifecycle step, and supplies a React Native package for it. The four diagnostic entry points run
 * nothing natively. Each turns its Params into a WritableMap and emits it to JavaScript through
 * the React instance manager of the ReactHelperProtocol component. The config fields are read from
 * params once, in beforeOnCreate, and copied into the shared CLSAdapter before init.
 */
package sdk.proxy.component

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.jalvivel.foundation.bean.AppInfoData
import com.dratetor.react.component.TencentclsPackage
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.Params
import com.tencentcloudapi.cls.android.CLSAdapter
import com.tencentcloudapi.cls.android.CLSConfig
import com.tencentcloudapi.cls.plugin.network_diagnosis.CLSNetDiagnosisPlugin

class TencentclsComponent : ExtendServiceComponent(), ReactBundleProtocol {

    companion object {
        private const val TAG = "Tencentcls"
    }

    /**
     * These hold empty strings until beforeOnCreate fills them from params.
     */
    var mAccessKeyId : String = ""
    var mAccessKeySecret : String = ""
    var mEndpoint : String = ""
    var mPluginAppId : String = ""
    var mTopicId : String = ""
    /**
     * Kept as raw text; only the exact value "true" turns on CLS debug mode.
     */
    var mDebuggable : String = ""

    fun componentName(): String {
        return TAG
    }

    override fun initApplication(params: Params) {
        Debugger.info(" Tencentcls sdk initApplication", TAG)
    }

    override fun beforeOnCreate(params: Params) {
        Debugger.info(" Tencentcls sdk beforeOnCreate", TAG)

        mAccessKeyId = params.getString("accessKeyId")
        mAccessKeySecret = params.getString("accessKeySecret")
        mEndpoint = params.getString("endpoint")
        mPluginAppId = params.getString("pluginAppId")
        mTopicId = params.getString("topicId")
        mDebuggable = params.getString("debuggable")

        val clsAdapter = CLSAdapter.getInstance()
        // The plugin is added to the singleton adapter before init(clsConfig) runs.
        clsAdapter.addPlugin(CLSNetDiagnosisPlugin())
        val clsConfig = CLSConfig(context)
        clsConfig.endpoint = mEndpoint
        clsConfig.accessKeyId = mAccessKeyId
        clsConfig.accessKeySecret = mAccessKeySecret
        clsConfig.pluginAppId = mPluginAppId
        clsConfig.topicId = mTopicId
        clsConfig.debuggable = mDebuggable == "true"

        // Each log record is tagged with the project's channel from projectInfo.
        clsConfig.channelName = projectInfo().channel

        // Device identifiers are attached as custom fields named "mac" and "device".
        clsConfig.addCustom("mac", AppInfoData.getMac())
        clsConfig.addCustom("device", AppInfoData.getUniqueId())

        clsAdapter.init(clsConfig)
    }

    override fun moduleName(): String {
        return "TencentclsModule"
    }

    /**
     * This package is what ReactBundleProtocol exposes as the React side of this component.
     */
    override fun getReactPackage(): Any {
        return TencentclsPackage()
    }

    override fun bundleName(): String? {
        return null
    }

    //#region RN interface
    fun doPing(params: Params) {
        // Forwards the request to JavaScript instead of pinging here. All four diagnostic methods
        // differ only in the event name they send.
        sendEvent("doPing", convertParams2WritableMap(params))
    }

    fun doTcpPing(params: Params) {
        sendEvent("doTcpPing", convertParams2WritableMap(params))
    }

    fun doTraceroute(params: Params) {
        sendEvent("doTraceroute", convertParams2WritableMap(params))
    }

    fun doHttpPing(params: Params) {
        sendEvent("doHttpPing", convertParams2WritableMap(params))
    }

    //#endregion

    private fun convertParams2WritableMap(param: Params) : WritableMap {
        // Int, Double and Boolean keep their types, and Float is widened to double. Any other type
        // is stored as its toString text, so 5L becomes "5".
        val map = Arguments.createMap()
        for ((key, value) in param.getMaps()) {
            when (value) {
                is String -> map.putString(key, value)
                is Int -> map.putInt(key, value)
                is Double -> map.putDouble(key, value)
                is Float -> map.putDouble(key, value.toDouble())
                is Boolean -> map.putBoolean(key, value)
                else -> map.putString(key, value.toString())
            }
        }
        return map
    }

    private fun sendEvent(eventName: String, eventData: Any? = null) {
        val canonicalName = ReactHelperProtocol::class.java.canonicalName
        // If no component is registered under the protocol name, or it does not implement
        // ReactHelperProtocol, the safe cast yields null. The event is then dropped without error.
        val component = ComponentPool.instance.getComponent(canonicalName ?: "")
        (component as? ReactHelperProtocol)?.apply {
            // Hard cast: a manager of any other type throws ClassCastException.
            val reactInstanceManager = getReactInstanceManager() as ReactInstanceManager
            Arguments.createMap().apply {
                putString("eventName", eventName)
                // Only String or WritableMap payloads are attached. Other types, or null, leave a
                // map holding just eventName.
                if (eventData != null) {
                    if (eventData is String) {
                        putString("eventData", eventData)
                    } else if (eventData is WritableMap) {
                        putMap("eventData", eventData)
                    }
                }
                // Every call uses the single JS event "thirdChannelSendEvent", and the receiver
                // tells calls apart by the eventName field.
                RnHelper.emitEvent(reactInstanceManager, "thirdChannelSendEvent", this)
            }
        }
    }

}
