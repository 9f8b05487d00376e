/*
 * Bridges events between JavaScript and the native side: eventHandle sends named events to
 * ComponentEventHelper, and the other methods forward messages to gameProxyToolProtocol. Payloads
 * arrive as strings and are parsed as JSON where possible, falling back to the raw text when
 * parsing throws. Names starting with before_ or after_ skip parsing entirely. The joint-debugging
 * flag is mutable state shared between setJointDebuggingPlatform and callUnity.
 */
package sdk.proxy.component.react.module

import com.alibaba.fastjson.JSON
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.Params
import sdk.proxy.protocol.GameProxyToolProtocol

class EventModule(reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {

    /**
     * Not assigned anywhere in this class's own code, so every call made through it is skipped
     * while it is null.
     */
    private var gameProxyToolProtocol: GameProxyToolProtocol? = null
    /**
     * Only setJointDebuggingPlatform sets this and nothing clears it, so after one call every
     * later callUnity also emits to React.
     */
    private var isJointDebuggingPlatform = false

    init {
        inject()
    }

    override fun getName(): String {
        return "EventModule"
    }

    @ReactMethod
    fun eventHandle(eventName: String, eventData: String) {
        // For example, "after_pay" goes through as a raw string, while "pay" with "{\"a\":1}"
        // arrives as Params holding the parsed object. One event name can therefore reach handlers
        // as either type.
        if (!eventName.startsWith("before_") && !eventName.startsWith("after_")) {
            try {
                val params = Params()
                params.params = JSON.parseObject(eventData)
                ComponentEventHelper.eventHandler(eventName, params)
            } catch (e: Exception) {
                // Non-JSON text makes fastjson throw, so the handler still gets the event with the
                // unparsed string.
                ComponentEventHelper.eventHandler(eventName, eventData)
            }
        } else {
            ComponentEventHelper.eventHandler(eventName, eventData)
        }
    }

    @ReactMethod
    fun callUnity(msg: String) {
        gameProxyToolProtocol?.callUnity(msg)
        if (isJointDebuggingPlatform) {
            // The lookup key is the interface's canonical name, or "" when it has none. If no
            // component is registered or it has no instance manager, the emit is skipped.
            val component = ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName ?: "")
            (component as? ReactHelperProtocol)?.reactInstanceManager?.let {
                RnHelper.emitEvent(it as ReactInstanceManager, "JointDebuggingPlatform", msg)
            }
        }
    }

    @ReactMethod
    fun onProxyToGame(event: String, info: String) {
        try {
            // Sends a parsed object when info is valid JSON, otherwise resends the same event with
            // the raw string.
            gameProxyToolProtocol?.onProxyToGame(event, JSON.parseObject(info))
        } catch (e: Exception) {
            gameProxyToolProtocol?.onProxyToGame(event, info)
        }
    }

    @ReactMethod
    fun onProxyToGameSafe(event: String, info: String) {
        try {
            gameProxyToolProtocol?.onProxyToGameSafe(event, JSON.parseObject(info))
        } catch (e: Exception) {
            gameProxyToolProtocol?.onProxyToGameSafe(event, info)
        }
    }

    @ReactMethod
    fun setJointDebuggingPlatform() {
        isJointDebuggingPlatform = true
    }

}
