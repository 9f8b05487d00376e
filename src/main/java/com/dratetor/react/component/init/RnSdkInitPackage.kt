/*
 * Registers RnSdkInitModule with React Native and no views. Each call to createNativeModules
 * builds a new module on the context it is given.
 */
package com.dratetor.react.component.init

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The SDK start's module, RnSdkInitModule */
class RnSdkInitPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(RnSdkInitModule(reactContext))
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
