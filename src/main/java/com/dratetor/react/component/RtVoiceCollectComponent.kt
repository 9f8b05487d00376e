/*
 * Turns voice calls from the game and app lifecycle changes into events for the React Native
 * layer. Each doX method, init, sdkLogoutFinish, onStart and onStop go through sendEvent, which
 * finds the React helper component, puts an event name and optional data in a map, and emits it as
 * "thirdChannelSendEvent". convertParams2WritableMap turns Params into typed payloads. onResume
 * and onPause pause or resume ITMGContext only after the public isGMEInit flag has been set from
 * outside.
 */
package com.dratetor.react.component

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.gme.TMG.ITMGContext
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.Params

/**
 * 实时语音RN的Component
 *
 */
class RtVoiceCollectComponent : ExtendServiceComponent(),ReactBundleProtocol{

    /**
     * The params are ignored; only the event name is sent.
     */
    override fun init(params: Params) {
        sendEvent("doInit")
    }

    override fun sdkLogoutFinish() {
        sendEvent("doLogout")
    }

    fun doEnterRoom(params: Params) {
        sendEvent("doEnterRoom",convertParams2WritableMap(params))
    }

    fun doExitRoom() {
        sendEvent("doExitRoom")
    }

    fun doEnableMic(params: Params) {
        sendEvent("doEnableMic",convertParams2WritableMap(params))
    }

    fun doEnableSpeaker(params: Params) {
        sendEvent("doEnableSpeaker",convertParams2WritableMap(params))
    }

    fun doTestRTVoice(params: Params) {
        sendEvent("doTestRTVoice",convertParams2WritableMap(params))
    }

    /**
     * 把基础类型转换成WritableMap，其他类型转成字符串
     */
    private fun convertParams2WritableMap(params: Params): WritableMap {
        val map = Arguments.createMap()
        // Int, Double, Boolean and String keep their types, a Float is widened to a double, and
        // other types become strings; for example, a Long 5 becomes "5".
        for ((key, value) in params.maps) {
            if (value is String) {
                map.putString(key, value)
            }else if(value  is Int){
                map.putInt(key,value)
            }else if(value  is Double){
                map.putDouble(key,value)
            }else if(value  is Float){
                map.putDouble(key,value.toDouble())
            } else if (value is Boolean) {
                map.putBoolean(key, value)
            } else {
                map.putString(key, value.toString())
            }
        }
        return map
    }


    private fun sendEvent(eventName:String,eventData:Any? = null){
        // When no helper component is registered, the event is dropped without notice.
        val helper:ReactHelperProtocol = ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol ?: return
        val reactInstanceManager: ReactInstanceManager = helper.reactInstanceManager as ReactInstanceManager
        val params = Arguments.createMap()
        params.putString("eventName",eventName)
        // Only String or WritableMap data is attached; any other type sends the event name alone.
        eventData?.let {
            if(eventData is String){
                params.putString("eventData",eventData)
            }else if(eventData is WritableMap){
                params.putMap("eventData",eventData)
            }
        }
        RnHelper.emitEvent(reactInstanceManager, "thirdChannelSendEvent",params)
    }

    var isGMEInit = false
    override fun onResume() {
        if (isGMEInit)  ITMGContext.GetInstance(context).Resume()
    }

    override fun onStart() {
       // The app state goes as a plain string, "active" here and "background" in onStop.
       sendEvent("doAppState","active")
    }

    override fun onPause() {
        if(isGMEInit) ITMGContext.GetInstance(context).Pause()
    }

    override fun onStop() {
        sendEvent("doAppState","background")
    }

    override fun moduleName(): String  = "RtVoiceCollectComponent"

    override fun getReactPackage(): RtVoiceCollectPackage = RtVoiceCollectPackage()
    override fun bundleName(): String? = null

}
