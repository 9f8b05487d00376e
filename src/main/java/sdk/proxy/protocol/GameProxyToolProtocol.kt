/*
 * Lets components reach the game. A component builds a JSON event with createEvent or a success,
 * fail or cancel builder, which takes the event name, a payload and a message. It then passes the
 * event's text to a call method, as the tests do with callUnity. The onProxyTo methods send an
 * event or call a named engine method, and callLuaFunction names a Lua function.
 */
package sdk.proxy.protocol

import com.alibaba.fastjson.JSONObject
import kotlin.reflect.KClass

/**
 * Answers the game: Unity, UE4 and APCG by message, Cocos2d on its GL thread.
 */
interface GameProxyToolProtocol {
    fun callUnity(msg: String)

    /**
     * This overload builds and sends the event itself. In the tests, callUnity("doPay", "101",
     * "{}", "fail") puts code "101" under eventData and keeps obj as the string "{}".
     */
    fun callUnity(eventName: String, code: String, obj: Any, msg: String)

    fun callUnity(gameObject: String, event: String, msg: String)

    fun callAPCGUnity(json: String)

    fun callUE4(msg: String)

    fun createEvent(eventName: String, eventData: Any): JSONObject

    fun createEventWithSuccess(eventName: String, objData: Any, msg: String): JSONObject

    fun createEventWithSuccess(eventName: String, msg: String): JSONObject

    fun createEventWithFail(eventName: String, objData: Any, msg: String): JSONObject

    fun createEventWithFail(eventName: String, msg: String): JSONObject

    fun createEventWithCancel(eventName: String, objData: Any, msg: String): JSONObject

    fun createEventWithCancel(eventName: String, msg: String): JSONObject

    fun onProxyToGame(event: String, params: Any)

    fun onProxyToGameSafe(event: String, params: Any)

    fun onProxyToGameOther(event: String, value: Any)

    fun onProxyToEngine(methodName: String)

    fun onProxyToEngine(className: String, methodName: String, classes: Array<KClass<*>>, vararg objects: Any)

    fun callLuaFunction(functionName: String, json: String)
}
