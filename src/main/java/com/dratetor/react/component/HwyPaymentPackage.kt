/*
 * Supplies one native module, a HwyPaymentModule built on the given context, and an empty list of
 * view managers.
 */
package com.dratetor.react.component

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The payment page's native module, HwyPayModule */
class HwyPaymentPackage : ReactPackage {
    /**
     * One fresh module per call.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(HwyPaymentModule(reactContext))

    /**
     * No view managers, so JS gets only the module.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
