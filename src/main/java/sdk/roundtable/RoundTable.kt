/*
 * Gives a Cocos2d game static entry points into the SDK, marked @JvmStatic so they can be called
 * as plain static methods. Game and lifecycle events are wrapped in Call objects and queued on one
 * shared Dispatcher. Key-value reads and writes run at once through Proxyer event handlers. Values
 * and events are also reported to an IntelligentProtocol component whenever ComponentPool has one
 * under that protocol's canonical class name.
 */
package sdk.roundtable

import android.app.Activity

import com.alibaba.fastjson.JSONObject

import com.dratetor.router.core.CollectionUtil
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.utils.Params
import com.dratetor.session.Dispatcher

import sdk.roundtable.call.Cocos2dEventCall
import sdk.roundtable.call.Cocos2dLifecycleCall

class RoundTable {
    companion object {
        /**
         * Shared by dispatchLiveEvent and sendEventMaster, so lifecycle and game-event calls enter
         * one queue in the order they are enqueued.
         */
        private val dispatcher: Dispatcher = Dispatcher()

        @JvmStatic
        fun dispatchLiveEvent(event: String, objects: Array<Any>) {
            dispatcher.enqueue(Cocos2dLifecycleCall(event, objects))
        }

        @JvmStatic
        fun setActivity(activity: Activity) {
            Proxyer.getInstance().context = activity
        }

        @JvmStatic
        fun sendEventMaster(json: String, eventName: String): String {
            val jsonObject = JSONObject()
            jsonObject["eventName"] = eventName
            jsonObject["eventData"] = json
            // If nothing is registered under that name, or the component is not an
            // IntelligentProtocol, the safe cast yields null and the notice is skipped.
            val component = ComponentPool.getInstance()
                    .getComponent(IntelligentProtocol::class.java.canonicalName ?: "")
            (component as? IntelligentProtocol)
                    ?.gameEventToSDK(jsonObject.toJSONString())
            // The component is told right away, in the caller's thread, while the full handling
            // waits in the queue; the return value is always an empty string.
            dispatcher.enqueue(Cocos2dEventCall(eventName, json))
            return ""
        }

        @JvmStatic
        fun setString(key: String, tempValue: String?) {
            // A null value becomes an empty string, so no handler below receives null.
            val value: String = tempValue ?: ""
            Debugger.info("setString key : $key value : $value")
            val component = ComponentPool.getInstance()
                    .getComponent(IntelligentProtocol::class.java.canonicalName ?: "")
            (component as? IntelligentProtocol)?.gameSetValue(key, value)
            // The value is published twice: under its own key, then as a "controllSetValue" event
            // carrying key and value in Params.
            Proxyer.getInstance().eventHandler(key, value)
            val params = Params()
            params.set("key", key)
            params.set("value", value)
            Proxyer.getInstance().eventHandler("controllSetValue", params)
        }

        @JvmStatic
        fun getString(key: String): String? {
            Debugger.info("getString key : $key")
            var result = Proxyer.getInstance().eventHandler(key)
            // fall back to the controller's value store when the direct lookup is empty
            ToolHelper.stringTool()?.run {
                // If ToolHelper.stringTool() returns null, this block never runs and the direct
                // result is kept even when empty.
                if(isEmpty(result)) {
                    result = Proxyer.getInstance().eventHandler("controllGetValueBykey", key)
                }
            }
            val component = ComponentPool.getInstance()
                    .getComponent(IntelligentProtocol::class.java.canonicalName ?: "")
            (component as? IntelligentProtocol)?.gameGetValue(key, result)
            Debugger.info("getString result : $result")
            return result
        }

        @JvmStatic
        fun getAdCode(): String {
            return Proxyer.getInstance().adCode
        }
    }

    /**
     * Only status is passed on, and it must be non-null or the !! throws NullPointerException.
     */
    fun reportEventToGam(status: Int?, firstReportTime: String) {
        CollectionUtil.reportEventToGam(status!!)
    }
}
