package com.dratetor.reactnative

import com.alibaba.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.dratetor.router.internal.Debugger

/**
 * Sends native events to JS through the running instance's device event emitter.
 */
class RnHelper {
    companion object {
        private const val TAG = "RnHelper"

        /** Dropped, with a log line, while the instance has no context yet */
        @JvmStatic
        fun emitEvent(manager: ReactInstanceManager?, eventName: String, data: Any?) {
            val context = manager?.currentReactContext
            if (context == null) {
                Debugger.info("no react context, $eventName not sent", TAG)
                return
            }
            emitEvent(context, eventName, data)
        }

        @JvmStatic
        fun emitEvent(context: ReactContext, eventName: String, data: Any?) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, data)
        }

        /** {"type":type,"data":data} as text */
        @JvmStatic
        fun generateJson(type: String, data: Any?): String = JSONObject().apply {
            put("type", type)
            put("data", data ?: "")
        }.toString()
    }
}
