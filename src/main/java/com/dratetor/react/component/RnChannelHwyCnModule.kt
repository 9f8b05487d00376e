/*
 * Exposes two React methods to JavaScript. One forwards a pre-login event to
 * `ComponentEventHelper`, and the other reports a finished logout through `ChannelHelper`. Both
 * resolve their promise with an empty string.
 */
package com.dratetor.react.component

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.helper.ComponentEventHelper

class RnChannelHwyCnModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "RnChannelHwyCnModule"
    }

    /**
     * The event is fired with no payload, then the promise resolves immediately, without waiting
     * for any handler result.
     */
    @ReactMethod
    fun callPrivacyPolicyBeforeLogin(promise: Promise){
        // 立刻通知回调
        ComponentEventHelper.eventHandler(
            "before_doLogin",
            null
        )
        promise.resolve("")
    }

    @ReactMethod
    @Throws(InterruptedException::class)
    fun callPrivacyPolicyAfterLogout(promise: Promise){
        // 通知Router主工程登出成功
        ChannelHelper.sdkLogoutFinish()
        promise.resolve("")
    }

}
