/*
 * Registers the DouyinDataLinkModule with React Native: one module per call, built on the context
 * passed in, with no view managers.
 */
package com.dratetor.react.component

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** the Douyin data link's native module, DouyinDataLinkModule */
class DouyinDataLinkPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(DouyinDataLinkModule(reactContext))

    /**
     * An empty list, so the package adds no native UI components.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
