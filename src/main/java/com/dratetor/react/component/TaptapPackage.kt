/*
 * Supplies one native module, a TaptapModule built on the context React Native passes, and no view
 * managers.
 */
package com.dratetor.react.component

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** TapTap's native module, TaptapModule */
class TaptapPackage : ReactPackage {
    /**
     * A new module is made each time this is called.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(TaptapModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
