/*
 * Bridges React Native to the GME voice SDK. Each JS-callable method posts its SDK work to the UI
 * thread through ThreadExecutors. init makes the shared TMGCallbackDispatcher the SDK delegate
 * and, only when init succeeds, registers this module's sub-dispatcher. unInit removes that
 * sub-dispatcher and then uninitialises the SDK. Events that reach the sub-dispatcher go to JS as
 * "GMEOnEvent" maps, and exit and disconnect events also send "GMEOnLog" text.
 */
package com.tencent.gme

import android.content.Intent
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.obbedex.ft_logger.LogProxy
import com.gme.TMG.ITMGContext
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.react.component.RtVoiceCollectComponent
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

/**
 * GME Android Wrapper for RN
 */
class GMEModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    /**
     * Looked up once, when the module is built, and null if the pool has no matching component.
     * Both emit paths read its reactInstanceManager.
     */
    val reactHelperProtocol: ReactHelperProtocol? =
        ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol
    val eventTag = "GMEModule"

    /**
     * JS code reaches this module under this name through NativeModules.
     */
    override fun getName(): String {
        return "GMEModule"
    }

    private fun getWritableMap(eventName: String, eventData: String): WritableMap {
        val writeMap = Arguments.createMap()
        writeMap.putString("eventName", eventName)
        writeMap.putString("eventData", eventData)
        return writeMap
    }


    /**
     * 初始化接口。
     *
     * @param sdkAppId GME 应用 ID
     * @param openId 用户标识
     * @param promise 成功时返回初始化结果码，失败时以错误码 reject
     */
    @ReactMethod
    private fun init(sdkAppId: String, openId: String, promise: Promise) {
        // The promise is settled inside the queued task, so JS waits until the task has run on the
        // UI thread.
        ThreadExecutors.run({
            val context = ITMGContext.GetInstance(reactApplicationContext)
            val dispatcher = TMGCallbackDispatcher.getInstance()
            // The delegate is set before Init, so callbacks raised while Init runs already reach
            // the dispatcher.
            context.SetTMGDelegate(dispatcher)
            val nRet = context.Init(sdkAppId, openId)
            LogProxy.d(eventTag, "init nRet value:$nRet")
            // 1003: SDK 已初始化，同样视为成功
            if (nRet == 0 || nRet == 1003) {
                // The voice-collect component is flagged as GME-ready, if one is registered.
                val voiceCollectComponent = ComponentPool.instance
                    .getComponent(RtVoiceCollectComponent::class.java.canonicalName ?: "") as? RtVoiceCollectComponent
                voiceCollectComponent?.isGMEInit = true
                EnginePollHelper.createEnginePollHelper()
                // Event forwarding to JS starts only after a successful init, so any SDK event
                // raised earlier is not sent through this module.
                TMGCallbackDispatcher.getInstance().registerSubDispatcher(mTMGDispatcherBase)
                promise.resolve(nRet)
            } else {
                // The reject code is the SDK return code as text; for example, nRet 5 becomes code
                // "5".
                promise.reject(nRet.toString(), "Init SDK error")
            }
        }, ThreadToken.UI)

    }

    @ReactMethod
    private fun unInit() {
        ThreadExecutors.run({
            val voiceCollectComponent = ComponentPool.instance
                .getComponent(RtVoiceCollectComponent::class.java.canonicalName ?: "") as? RtVoiceCollectComponent
            voiceCollectComponent?.isGMEInit = false
            // The sub-dispatcher is detached before Uninit, so this module forwards nothing
            // further to JS.
            TMGCallbackDispatcher.getInstance().unregisterSubDispatcher(mTMGDispatcherBase)
            val context = ITMGContext.GetInstance(reactApplicationContext)
            context.Uninit()
        }, ThreadToken.UI)
    }

    @ReactMethod
    private fun enterRoom(
        roomId: String,
        roomType: Int,
        token: String
    ) {
        ThreadExecutors.run({
            LogProxy.i(eventTag, "enterRoom $roomId $roomType")
            // JS passes the token as hex text, and the SDK receives it as raw bytes.
            val tokenData = hexStringToByteArray(token)
            val context = ITMGContext.GetInstance(reactApplicationContext)
            context.EnterRoom(roomId, roomType, tokenData)
        }, ThreadToken.UI)
    }

    @ReactMethod
    private fun enableMic(isEnabled: Boolean) {
        ThreadExecutors.run({
            ITMGContext.GetInstance(reactApplicationContext).GetAudioCtrl()
                .EnableMic(isEnabled)
            LogProxy.d(eventTag, "enableMic:$isEnabled")
        }, ThreadToken.UI)
    }

    @ReactMethod
    private fun enableSpeaker(isEnabled: Boolean) {
        ThreadExecutors.run({
            ITMGContext.GetInstance(reactApplicationContext).GetAudioCtrl()
                .EnableSpeaker(isEnabled)
            LogProxy.d(eventTag, "enableSpeaker:$isEnabled")
        }, ThreadToken.UI)
    }

    @ReactMethod
    private fun exitRoom() {
        ThreadExecutors.run({
            //  释放房间;
            ITMGContext.GetInstance(reactApplicationContext).ExitRoom()
        }, ThreadToken.UI)
    }

    /**
     * Each pair of hex characters becomes one byte; for example, "0aFF" gives [0x0A, -1]. A string
     * of odd length throws StringIndexOutOfBoundsException on its last substring, and a non-hex
     * character throws NumberFormatException.
     */
    private fun hexStringToByteArray(hexString: String): ByteArray {
        val len = hexString.length
        val data = ByteArray(len / 2)

        var i = 0
        while (i < len) {
            val byteStr = hexString.substring(i, i + 2)
            // toInt(16) yields a value from 0 to 255, and toByte keeps only the low 8 bits, so 255
            // is stored as -1.
            val byteValue = byteStr.toInt(16).toByte()
            data[i / 2] = byteValue
            i += 2
        }

        return data
    }

    /**
     * Receives the SDK's main events. Whichever branch runs, every event type is then sent to JS
     * as "GMEOnEvent".
     */
    private val mTMGDispatcherBase = TMGDispatcherBase { type: ITMGContext.ITMG_MAIN_EVENT_TYPE, intent: Intent? ->
        LogProxy.d(eventTag,"OnEvent type: $type")
        when {
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM == type -> {
            }
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_UPDATE == type -> {
                // This is null only when the intent is null; if the intent lacks the extra, the
                // value is 0.
                val eventId = intent?.getIntExtra("event_id", 0)

                if (1 == eventId) {
                } else if (null != eventId) {
                }
            }
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM == type -> {
                appendLog2MonitorView("ExitRomm success")
            }
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ROOM_DISCONNECT == type -> {
                appendLog2MonitorView("Disconnect with server")
            }
            ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_TYPE == type -> {
            }
        }
        val map = Arguments.createMap()
        map.putString("eventType", type.name)
        // The extras bundle is copied only when both the intent and its extras exist; otherwise
        // the map carries just eventType.
        if (null != intent && intent.extras != null) { map.putMap("data", Arguments.fromBundle(intent.extras)) }
        RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, "GMEOnEvent", map)
    }

    /**
     * Sends short status text to JS as "GMEOnLog" through the same instance manager as the event
     * path.
     */
    private fun appendLog2MonitorView(text: String) {
        val map = Arguments.createMap()
        map.putString("logText", text)
        RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, "GMEOnLog", map)
    }
}
