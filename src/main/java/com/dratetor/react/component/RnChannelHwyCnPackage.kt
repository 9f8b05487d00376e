/*
 * Registers a single native module, an RnChannelHwyCnModule made on the context React Native
 * passes, and no view managers.
 */
package com.dratetor.react.component

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The hwy CN channel's native module, RnChannelHwyCnModule */
class RnChannelHwyCnPackage : ReactPackage {
    /**
     * Builds a new module on every call.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(RnChannelHwyCnModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
