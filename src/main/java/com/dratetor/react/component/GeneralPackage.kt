/*
 * Gives React Native one native module, a GeneralModule created on the context passed in; no views
 * are provided.
 */
package com.dratetor.react.component

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The general component's native module, GeneralModule */
class GeneralPackage : ReactPackage {
    /**
     * Each call returns a list holding one new module.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(GeneralModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
