/*
 * Contributes nothing to React Native: both lists are empty, so registering it exposes no module
 * and no view to JS.
 */
package com.dratetor.react.component

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The face-check bundle's package; it has no native module */
class TakeFacePackage : ReactPackage {
    /**
     * Returns an empty list on every call.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
