/*
 * Runs one queued game event in a fixed order of hooks: the whole JSON first goes to a
 * "controllEvent" handler, then a before_ hook, then either a matching U3DFunction constant or
 * Proxyer's generic handler, and finally an after_ hook.
 */
package com.GF.framework

import com.alibaba.fastjson.JSON

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import com.dratetor.session.Call

class U3DCall(private val json: String) : Call() {


    override fun execute() {
        Debugger.info("SendToSDKProxy info : $json")
        val jsonObject = JSON.parseObject(json)
        val eventName = jsonObject.getString("eventName")
        var eventData = jsonObject.getString("eventData")
        // A missing eventData becomes empty, so the hooks and fallbacks get a non-null string.
        eventData = eventData ?: ""
        val result = Proxyer.instance.eventHandler("controllEvent", json)
        Debugger.info("controllEvent111 = $result == 1", "U3DCall")
        // A non-empty reply from either interceptor ends handling and skips the function and the
        // after_ hook.
        if (ToolHelper.stringTool()?.isEmpty(result) == false) {
            return
        }
        val sign = Proxyer.instance.eventHandler("before_$eventName", eventData)
        Debugger.info("controllEvent111 sign = $sign == 2", "U3DCall")
        if (ToolHelper.stringTool()?.isEmpty(sign) == false) {
            return
        }
        try {
            Debugger.info("U3DFunction", "U3DCall")
            // valueOf throws IllegalArgumentException when eventName matches no U3DFunction
            // constant, which routes the event to the generic path below.
            U3DFunction.valueOf(eventName).exec(eventData)
        } catch (e: IllegalArgumentException) {
            if (ToolHelper.stringTool()?.isEmpty(eventData) != true) {
                try {
                    // An eventData of {"uid":1} reaches Proxyer as Params built from the parsed
                    // map; text that fails to parse or cast is passed raw.
                    val dataObject = JSON.parseObject(eventData)
                    val params = Params()
                    params.setParams(dataObject as Map<String, Any>)
                    Proxyer.instance.eventHandler(eventName, params)
                } catch (e: Exception) {
                    Proxyer.instance.eventHandler(eventName, eventData)
                }
            } else {
                Proxyer.instance.eventHandler(eventName)
            }
        }
        Proxyer.instance.eventHandler("after_$eventName", eventData)
    }

}
