/*
 * Lets JavaScript push identification codes into the registered RnGetInformationComponent and read
 * or write string fields in the shared ProxyPool. The setters do nothing when that component is
 * not registered. putInfo and putField write to the same store, but putInfo adds the "proxy_gl_"
 * prefix, so putInfo("x", v) is read back with getField("proxy_gl_x").
 */
package sdk.proxy.component.react.module

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import sdk.proxy.component.RnGetInformationComponent

class GetInformationModule(reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "GetInformationModule"

    @ReactMethod
    fun setDeviceId(deviceId: String) {
        component()?.setDeviceId(deviceId)
    }

    @ReactMethod
    fun setOmCode(omCode: String) {
        component()?.setOmCode(omCode)
    }

    @ReactMethod
    fun setAdCode(adCode: String) {
        component()?.setAdCode(adCode)
    }

    @ReactMethod
    fun putInfo(key: String, value: String) {
        ProxyPool.getInstance().putField("proxy_gl_" + key, value)
    }

    @ReactMethod
    fun putField(key: String, value: String) {
        ProxyPool.getInstance().putField(key, value)
    }

    @ReactMethod
    fun getField(key: String, promise: Promise) {
        // Passes "" as the fallback, so an unknown key resolves instead of rejecting.
        promise.resolve(ProxyPool.getInstance().getField(key, ""))
    }

    private fun component(): RnGetInformationComponent? {
        // The component is looked up on every call rather than cached, so one registered later is
        // still found.
        val component = ComponentPool.getInstance().getComponent(RnGetInformationComponent::class.java.canonicalName ?: "")
        return component as? RnGetInformationComponent
    }

}
