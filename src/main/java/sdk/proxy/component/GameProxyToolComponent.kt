/*
 * Routes SDK messages into the game engine through reflection, with projectInfo().enterType
 * choosing the target. A value of 1 sends them to Unity, or to UE4 or the APCG activity when those
 * are detected. Any other value sends them to Cocos2d-x. Before Unity and Lua deliveries, the
 * message is passed through sendGameCallbackInfo to the global listener and to the pooled observer
 * components. The createEvent family builds the eventName/eventData JSON envelope that the
 * four-argument callUnity serializes, and every engine call goes through reflectTool.
 */
package sdk.proxy.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jalvivel.foundation.utils.Utility
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.protocol.function.MicroEventType
import com.dratetor.router.protocol.function.NewCollectionProtocol
import com.dratetor.router.protocol.function.NktProtocol
import com.dratetor.router.protocol.function.YybMicroCloudProtocol
import com.dratetor.router.protocol.function.react.ReactConsoleReportProtocol
import kotlin.reflect.KClass
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.GameProxyToolProtocol
import sdk.proxy.protocol.ReflectToolProtocol

class GameProxyToolComponent : ServiceComponent(), GameProxyToolProtocol {
    /**
     * Performs every reflective engine call here; while it is null each delivery is skipped
     * without error, though sendGameCallbackInfo still runs.
     */
    var reflectTool: ReflectToolProtocol? = null

    var appTool: AppToolProtocol? = null

    override fun callUnity(msg: String) {
        // Unity delivery happens only when enterType is 1; the Cocos paths use the opposite check,
        // so each call reaches exactly one engine family.
        if (projectInfo().enterType != 1) return
        // Observers are told before delivery, so they see the message even when the micro-cloud
        // branch below returns early.
        sendGameCallbackInfo(msg, GameType.U3D)
        val cloud: YybMicroCloudProtocol? =
            ComponentPool.getInstance().getComponent<Any>(YybMicroCloudProtocol::class.java.canonicalName ?: "")
                    as? YybMicroCloudProtocol
        // In a micro-cloud environment the message goes to the cloud component instead of the
        // local engine, and the UI-thread path is skipped.
        if (cloud != null && cloud.isMicroEnv()) {
            if (projectInfo().isConnectMicroPackage) {
                cloud.sendDataToCloudGame(
                    MicroEventType.SDK_TO_GAME,
                    msg
                )
            } else {
                cloud.interruptGameCallback(msg)
            }
            return
        }

        // If getActivity() returns null nothing is posted and the message is dropped silently;
        // reflective calls otherwise run on the UI thread.
        getActivity()?.runOnUiThread {
            try {
                // Precedence is an appTitle containing "APCG", then presence of the UEPlayer
                // class, then the default UnitySendMessage call; the APCG branch needs msg to be
                // JSON.
                if (projectInfo().appTitle.contains("APCG")) {
                    callAPCGUnity(msg)
                } else {
                    if (Utility.isCassPresent("com.sydatec.core.UEPlayer"))
                        callUE4(msg)
                    else {
                        reflectTool?.invoke(
                            "com.unity3d.player.UnityPlayer",  //className
                            "UnitySendMessage",  //methodName
                            arrayOf("SDKProxyManager", "OnMsgFromSDKProxy", msg)
                        )
                        Debugger.info("callback unity|end|msg|$msg")
                    }
                }
            } catch (e: Throwable) {
                // Throwable is caught so a reflection failure inside the posted Runnable does not
                // crash the UI thread; it is reported instead.
                e.printStackTrace()
                collectError(msg, e)
            }
        }
    }

    /**
     * Joins the message and exception text with a backtick into a CollectInfo with errorCode
     * "-1000" and url "callUnity", then sends it to each collection component present in the pool.
     */
    private fun collectError(msg: String, e: Throwable) {
        CollectInfo().apply {
            errorInfo = "$msg`$e"
            errorCode = "-1000"
            url = "callUnity"
        }.let {
            (ComponentPool.getInstance()
                .getComponent<Any>(
                    CollectionProtocol::class.java.canonicalName ?: ""
                ) as? CollectionProtocol)?.networkError(it)
            (ComponentPool.getInstance()
                .getComponent<Any>(
                    NewCollectionProtocol::class.java.canonicalName ?: ""
                ) as? NewCollectionProtocol)?.networkError("", it.errorCode, it.errorInfo, it.url)
        }
    }

    override fun callAPCGUnity(json: String) {
        // Malformed JSON throws here; when reached from callUnity the exception is caught and
        // reported through collectError.
        val jsonObj: JSONObject = JSON.parseObject(json)
        reflectTool?.invoke(
            "com.GF.apcgcncn.MainActivity",  //className
            "proxyToGame",  //methodName
            arrayOf(jsonObj.getString("eventName"), jsonObj.getString("eventData"))
        )
        Debugger.info("callAPCGUnity(msg: String)|success|$json")
    }

    /**
     * Passes the raw msg as the single argument; from the three-argument callUnity this means
     * gameObject and event are not forwarded.
     */
    override fun callUE4(msg: String) {
        reflectTool?.invoke(
            "com.sydatec.core.UEPlayer",  //className
            "SendMessage",  //methodName
            arrayOf(msg)
        )
        Debugger.info("call ue4|success|$msg")
    }

    override fun callUnity(
        eventName: String,
        code: String,
        obj: Any,
        msg: String
    ) {
        // Example: ("login","100",obj,"ok") becomes eventName "login" with eventData {code "100",
        // obj, msg "ok"}, serialized and handed to the one-argument callUnity, which repeats the
        // enterType check.
        if (projectInfo().enterType != 1) return
        val eventData = JSONObject()
        eventData["code"] = code
        eventData["obj"] = obj
        eventData["msg"] = msg
        createEvent(eventName, eventData).toString().apply(::callUnity)
    }

    /**
     * Unlike the one-argument overload, this one has no micro-cloud or APCG routing, and observers
     * receive a JSON of event and msg, not the raw msg.
     */
    override fun callUnity(gameObject: String, event: String, msg: String) {
        if (projectInfo().enterType != 1) return
        val obj = JSONObject()
        obj["event"] = event
        obj["msg"] = msg
        sendGameCallbackInfo(obj.toString(), GameType.U3D)

        getActivity()?.runOnUiThread {
            try {
                if (Utility.isCassPresent("com.sydatec.core.UEPlayer"))
                    callUE4(msg)
                else {
                    reflectTool?.invoke(
                        "com.unity3d.player.UnityPlayer",  //className
                        "UnitySendMessage",  //methodName
                        arrayOf(gameObject, event, msg)
                    )
                    Debugger.info("callback unity|end|msg|$msg")
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                collectError("$gameObject`$event`$msg", e)
            }
        }
    }

    /**
     * Builds the envelope whose eventName and eventData fields callAPCGUnity later reads back.
     */
    override fun createEvent(eventName: String, eventData: Any): JSONObject {
        val event = JSONObject()
        event["eventName"] = eventName
        event["eventData"] = eventData
        return event
    }

    override fun createEventWithSuccess(
        eventName: String,
        objData: Any,
        msg: String
    ): JSONObject {
        val eventData = JSONObject()
        // Success uses code "100", fail "101" and cancel "102"; the two-argument variants put an
        // empty JSONObject as obj.
        eventData["code"] = "100"
        eventData["obj"] = objData
        eventData["msg"] = msg
        return createEvent(eventName, eventData)
    }

    override fun createEventWithSuccess(eventName: String, msg: String): JSONObject {
        val eventData = JSONObject()
        eventData["code"] = "100"
        eventData["obj"] = JSONObject()
        eventData["msg"] = msg
        return createEvent(eventName, eventData)
    }

    override fun createEventWithFail(eventName: String, objData: Any, msg: String): JSONObject {
        val eventData = JSONObject()
        eventData["code"] = "101"
        eventData["obj"] = objData
        eventData["msg"] = msg
        return createEvent(eventName, eventData)
    }

    override fun createEventWithFail(eventName: String, msg: String): JSONObject {
        val eventData = JSONObject()
        eventData["code"] = "101"
        eventData["obj"] = JSONObject()
        eventData["msg"] = msg
        return createEvent(eventName, eventData)
    }

    override fun createEventWithCancel(eventName: String, objData: Any, msg: String): JSONObject {
        val eventData = JSONObject()
        eventData["code"] = "102"
        eventData["obj"] = objData
        eventData["msg"] = msg
        return createEvent(eventName, eventData)
    }

    override fun createEventWithCancel(eventName: String, msg: String): JSONObject {
        val eventData = JSONObject()
        eventData["code"] = "102"
        eventData["obj"] = JSONObject()
        eventData["msg"] = msg
        return createEvent(eventName, eventData)
    }

    override fun onProxyToGame(event: String, params: Any) {
        // The two public variants differ only in which Cocos2dxActivity scheduling method receives
        // the Runnable.
        onProxyToGame(event, params, "runOnGLThread")
    }

    override fun onProxyToGameSafe(event: String, params: Any) {
        onProxyToGame(event, params, "runOnGLThreadSafe")
    }

    override fun onProxyToGameOther(event: String, value: Any) {
        // Schedules a ProxyOtherRunnable on runOnGLThread, called on context with one Runnable
        // parameter.
        if (projectInfo().enterType == 1) return
        reflectTool?.invoke(
            "org.cocos2dx.lib.Cocos2dxActivity",  //className
            "runOnGLThread",  //methodName
            context,  //对象
            arrayOf(Runnable::class),  //参数Class类型
            arrayOf(ProxyOtherRunnable(event, value, this@GameProxyToolComponent))
        )
    }

    override fun onProxyToEngine(methodName: String) {
        if (projectInfo().enterType == 1) return
        Debugger.info("onProxyToEngine(methodName: String)|\nmethodName:$methodName")
        // Calls a parameterless method, chosen by name, on a fixed helper class.
        reflectTool?.invoke(
            "org.zaltador.foundation.BJMFoundationHelpler",  //className
            methodName,  //methodName
            arrayOf()
        )
    }

    override fun onProxyToEngine(
        className: String,
        methodName: String,
        classes: Array<KClass<*>>,
        vararg objects: Any
    ) {
        if (projectInfo().enterType == 1) return
        Debugger.info("onProxyToEngine(methodName: String)|\nmethodName:$methodName")
        // The classes array gives the parameter types for the reflective lookup and must line up
        // with objects, which the spread copies into a fresh array.
        reflectTool?.invoke(
            className,  //className
            methodName,  //methodName
            classes,
            arrayOf(*objects)
        )
    }

    override fun callLuaFunction(functionName: String, json: String) {
        // Logging comes before the enterType check, so calls that are dropped are still logged.
        Debugger.info("callLuaFunction(functionName: String, json: String)|\nfunctionName:$functionName|json:$json")
        if (projectInfo().enterType == 1) return
        sendGameCallbackInfo(json, GameType.COCOS2D)
        reflectTool?.invoke(
            "org.cocos2dx.lib.Cocos2dxLuaJavaBridge",  //className
            "callLuaGlobalFunctionWithString",  //methodName
            arrayOf(String::class, String::class),
            arrayOf(functionName, json)
        )
    }

    /**
     * U3D goes to u3dEventCallback and anything else to cocos2dEventCallback; each pooled
     * component is looked up on every call and skipped if absent or of another type.
     */
    private fun sendGameCallbackInfo(info: String, gameType: GameType) {
        if (gameType == GameType.U3D)
            globalListener?.u3dEventCallback(info)
        else
            globalListener?.cocos2dEventCallback(info)

        (ComponentPool.getInstance()
            .getComponent<Any>(NktProtocol::class.java.canonicalName ?: "") as? NktProtocol)?.sendGameCallbackInfo(
            info
        )
        (ComponentPool.getInstance()
            .getComponent<Any>(IntelligentProtocol::class.java.canonicalName ?: "") as? IntelligentProtocol)?.sdkEventToGame(
            info
        )
        (ComponentPool.getInstance()
            .getComponent<Any>(ReactConsoleReportProtocol::class.java.canonicalName ?: "") as? ReactConsoleReportProtocol)?.sdkEventToGame(
            info
        )
    }

    /**
     * Shared by onProxyToGame and onProxyToGameSafe; methodName names the Cocos2dxActivity method
     * that schedules the ProxyToGameRunnable on context.
     */
    private fun onProxyToGame(
        event: String, params: Any,
        methodName: String
    ) {
        if (projectInfo().enterType == 1) return
        reflectTool?.invoke(
            "org.cocos2dx.lib.Cocos2dxActivity",  //className
            methodName,  //methodName
            context,  //对象
            arrayOf(Runnable::class),  //参数Class类型
            arrayOf(ProxyToGameRunnable(event, this@GameProxyToolComponent, params))
        )
    }

    /**
     * Only chooses which globalListener callback sendGameCallbackInfo fires.
     */
    enum class GameType {
        U3D, COCOS2D
    }
}
