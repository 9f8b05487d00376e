/*
 * Gives React Native one list of native modules: RtVoiceCollectModule and eight library modules
 * for performance, background timers, WebRTC, async storage, NAT64 address info, audio mode,
 * connection service and a voice SDK. Each one is built on the same context.
 */
package com.dratetor.react.component

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.oblador.performance.PerformanceModule
import com.ocetnik.timer.BackgroundTimerModule
import com.oney.WebRTCModule.WebRTCModule
import com.reactnativecommunity.asyncstorage.AsyncStorageModule
import com.tencent.gme.GMEModule
import org.jitsi.meet.sdk.AudioModeModule
import org.jitsi.meet.sdk.RNConnectionService
import org.jitsi.meet.sdk.net.NAT64AddrInfoModule

class RtVoiceCollectPackage : ReactPackage {

    /**
     * Builds a new instance of every module on each call, and each one gets the context passed in.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(
        RtVoiceCollectModule(reactContext),
        PerformanceModule(reactContext),
        BackgroundTimerModule(reactContext),
        WebRTCModule(reactContext),
        AsyncStorageModule(reactContext),
        NAT64AddrInfoModule(reactContext),
        AudioModeModule(reactContext),
        RNConnectionService(reactContext),
        GMEModule(reactContext)
    )

    /**
     * Adds no native views, so the package contributes modules only.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
