/*
 * Hands React Native a single native module, a new ChuanglanModule for the context it passes, and
 * no view managers.
 */
package com.dratetor.react.component

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The one-key login's native module, ChuanglanModule */
class ChuanglanPackage : ReactPackage {
    /**
     * A new instance is made on each call; none is cached.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(ChuanglanModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
