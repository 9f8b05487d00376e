/*
 * Registers the mainland SDK with React Native: the three native modules RnSdkModule,
 * RnSdkAuthModule and RnSdkDockModule, all on the given context, and the view managers
 * QRCodeImageView, VerifyCodeViewManager and CustomRnVerifyEditView, each made anew on every call.
 */
package com.dratetor.react.component.sdk.cn

import com.dratetor.react.component.sdk.cn.viewmanager.CustomRnVerifyEditView
import com.dratetor.react.component.sdk.cn.viewmanager.QRCodeImageView
import com.dratetor.react.component.sdk.cn.viewmanager.VerifyCodeViewManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The mainland account SDK's modules and views */
class RnSdkPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(RnSdkModule(reactContext), RnSdkAuthModule(reactContext), RnSdkDockModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        listOf(QRCodeImageView(), VerifyCodeViewManager(), CustomRnVerifyEditView())
}
