/*
 * Runs one queued game event through a fixed chain of Proxyer handlers. It first offers the event
 * to a "controllEvent" interceptor, then to a "before_" hook. Next it calls either the
 * Cocos2dFunction constant named by the event or a generic handler, and last an "after_" hook. A
 * non-empty reply from either interceptor returns at once, which also skips the after hook.
 */
package sdk.roundtable.call

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import com.dratetor.session.Call

import sdk.roundtable.Cocos2dFunction

class Cocos2dEventCall(private val eventName: String, private val json: String) : Call() {
    override fun execute() {
        Debugger.info("sendEventMaster is $eventName and $json")
        val jsonObject = JSONObject()
        jsonObject["eventName"] = eventName
        jsonObject["eventData"] = json

        // a non-empty reply means the event has already been handled
        Proxyer.getInstance().eventHandler("controllEvent", jsonObject.toString()).let {
            ToolHelper.stringTool()?.run {
                if (!isEmpty(it)) {
                    return
                }
            }
        }

        // For eventName "login" the hook key is "before_login", and it gets the raw json string.
        Proxyer.getInstance().eventHandler("before_$eventName", json).let {
            ToolHelper.stringTool()?.run {
                if (!isEmpty(it)) {
                    return
                }
            }
        }


        try {
            // If valueOf finds no constant whose name equals eventName exactly, it throws
            // IllegalArgumentException and the event goes to the generic handler below.
            Cocos2dFunction.valueOf(eventName).exec(json)
        } catch (e: IllegalArgumentException) {
            // Comparing with != true means a null stringTool counts as non-empty, so json is still
            // parsed.
            if (ToolHelper.stringTool()?.isEmpty(json) != true) {
                try {
                    val params: Params = Params()
                    params.setParams(JSON.parseObject(json))
                    Proxyer.getInstance().eventHandler(eventName, params)
                } catch (e: Exception) {
                    // If json does not parse into a JSON object, the handler gets the raw string
                    // instead of Params.
                    Proxyer.getInstance().eventHandler(eventName, json)
                }
            } else {
                Proxyer.getInstance().eventHandler(eventName)
            }
        }

        // Reached on every path that neither interceptor stopped.
        Proxyer.getInstance().apply {
            eventHandler("after_$eventName", json)
        }
    }
}
