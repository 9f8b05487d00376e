/*
 * Exposes one native module to React Native and no views: each call builds a fresh AdRouterModule
 * bound to the given context.
 */
package com.dratetor.react.component

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The ad router's native module, AdRouterModule */
class AdRouterPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(AdRouterModule(reactContext))

    /**
     * Empty, so JS gets no native views from here.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
