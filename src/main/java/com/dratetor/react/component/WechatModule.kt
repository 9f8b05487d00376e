/*
 * Exposes WeChat init, sharing, mini-program and login calls to React Native JavaScript under the
 * name WechatModule. Each method forwards its arguments to the WechatShareHelper singleton on the
 * current activity's UI thread. When no activity is attached, the call is dropped without error or
 * callback.
 */
package com.dratetor.react.component

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.dratetor.router.utils.Params

class WechatModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private val params = Params()

    /**
     * JavaScript reaches this module through NativeModules by this exact name.
     */
    override fun getName(): String {
        return "WechatModule"
    }

    /**
     * The current activity is used only for its UI thread here; the helper itself receives the
     * application context.
     */
    @ReactMethod
    fun init(appId: String, appSecret: String) {
        currentActivity?.let {
            it.runOnUiThread {
                WechatShareHelper.getInstance().init(reactApplicationContext, appId, appSecret)
            }
        }
    }

    @ReactMethod
    fun shareText(map: ReadableMap) {
        currentActivity?.let {
            it.runOnUiThread {
                WechatShareHelper.getInstance().shareText(map)
            }
        }
    }

    /**
     * shareImage, shareMiniProgram, lunchMiniProgram and wechatLogin pass the activity from
     * currentActivity. The text, HTML and link shares pass only the map.
     */
    @ReactMethod
    fun shareImage(map: ReadableMap) {
        currentActivity?.let {
            it.runOnUiThread {
                WechatShareHelper.getInstance().shareImage(it, map)
            }
        }
    }

    @ReactMethod
    fun shareHtml(map: ReadableMap) {
        currentActivity?.let {
            it.runOnUiThread {
                WechatShareHelper.getInstance().shareHtml(map)
            }
        }
    }

    @ReactMethod
    fun shareMiniProgram(map: ReadableMap) {
        currentActivity?.let {
            it.runOnUiThread {
                WechatShareHelper.getInstance().shareMiniProgram(it, map)
            }
        }
    }

    @ReactMethod
    fun shareLink(map: ReadableMap) {
        currentActivity?.let {
            it.runOnUiThread {
                WechatShareHelper.getInstance().shareLink(map)
            }
        }
    }

    /**
     * The JavaScript name is lunchMiniProgram as written, while the helper method it calls is
     * launchMiniProgram.
     */
    @ReactMethod
    fun lunchMiniProgram(map: ReadableMap) {
        currentActivity?.let {
            it.runOnUiThread {
                WechatShareHelper.getInstance().launchMiniProgram(it, map)
            }
        }
    }

    /**
     * No Promise or Callback parameter exists, so any login result has to reach JavaScript by
     * another route than this method's return.
     */
    @ReactMethod
    fun wechatLogin(map: ReadableMap) {
        currentActivity?.let {
            it.runOnUiThread {
                WechatShareHelper.getInstance().wechatLogin(it, map)
            }
        }
    }
}
