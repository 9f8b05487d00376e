/*
 * Exposes one native module to React Native, a TencentCosModule from the tencent subpackage built
 * on the given context, and no view managers.
 */
package com.dratetor.react.component

import com.dratetor.react.component.tencent.TencentCosModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The COS upload module, TencentCOSBridge */
class TencentCosPackage : ReactPackage {
    /**
     * One new instance per call; none is cached.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(TencentCosModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
