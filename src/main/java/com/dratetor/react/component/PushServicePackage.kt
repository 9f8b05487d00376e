/*
 * Adds one native module, a new PushServiceModule on the context passed in, and no view managers
 * to React Native.
 */
package com.dratetor.react.component

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The push switch's native module, PushServiceModule */
class PushServicePackage : ReactPackage {
    /**
     * A fresh instance is made each time React Native asks.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(PushServiceModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
