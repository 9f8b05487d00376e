/*
 * Sends upload requests to JavaScript as events. A Params object is flattened into a WritableMap
 * and wrapped as eventData in a "thirdChannelSendEvent" event, named by eventName. The event goes
 * out through the ReactInstanceManager of the component registered for ReactHelperProtocol in
 * ComponentPool. If no such component exists, nothing is sent.
 */
package com.dratetor.react.component

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.Params

class TencentCOSComponent : ExtendServiceComponent(), ReactBundleProtocol {

    fun doUploadImageCos(params: Params) {
        sendEvent("doUploadImageCos", convertParams2WritableMap(params))
    }

    /**
     * Strings, Ints, Doubles and Booleans keep their type, and Floats are widened to Double. Every
     * other value is stored as its toString, so a Long 5 becomes the string "5".
     */
    private fun convertParams2WritableMap(params: Params): WritableMap {
        return Arguments.createMap().apply {
            params.maps.forEach { entry ->
                val entryKey = entry.key
                when (val entryValue = entry.value) {
                    is String -> putString(entryKey, entryValue)
                    is Int -> putInt(entryKey, entryValue)
                    is Double -> putDouble(entryKey, entryValue)
                    is Float -> putDouble(entryKey, entryValue.toDouble())
                    is Boolean -> putBoolean(entryKey, entryValue)
                    else -> putString(entryKey, entryValue.toString())
                }
            }
        }
    }

    // Emits the event to JS through the react helper component, if one is registered
    private fun sendEvent(eventName: String, eventData: Any? = null) {
        // If the protocol's canonical name is null, the lookup uses an empty key.
        val component = ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName ?: "")
        val protocol = component as? ReactHelperProtocol ?: return
        // The cast throws if the helper's reactInstanceManager is not a ReactInstanceManager.
        val reactInstanceManager = protocol.reactInstanceManager as ReactInstanceManager
        val map = Arguments.createMap()
        map.putString("eventName", eventName)
        if (eventData != null) {
            // Payloads that are neither String nor WritableMap are dropped, so the event carries
            // only eventName.
            when (eventData) {
                is String -> map.putString("eventData", eventData)
                is WritableMap -> map.putMap("eventData", eventData)
            }
        }
        RnHelper.emitEvent(reactInstanceManager, "thirdChannelSendEvent", map)
    }

    override fun bundleName(): String? = null

    override fun moduleName(): String = "TencentCOSComponent"

    override fun getReactPackage(): TencentCosPackage = TencentCosPackage()

}
