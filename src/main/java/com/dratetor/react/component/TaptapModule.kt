/*
 * React Native module registered as "TaptapModule" that exposes TapTap login and share calls to
 * JavaScript. Each method reads currentActivity and does nothing if it is null. Otherwise it posts
 * the matching helper call to the UI thread.
 */
package com.dratetor.react.component

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.dratetor.react.component.taptap.TaptapLoginHelper
import com.dratetor.react.component.taptap.TaptapShareHelper
import com.dratetor.router.utils.Params

class TaptapModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private val params: Params = Params()

    override fun getName(): String {
        return "TaptapModule"
    }

    @ReactMethod
    fun initTaptapLogin(clientId: String, clientToken: String) {
        val activity = currentActivity
        activity?.let {
            // The helper call runs on the UI thread, not on the thread where the React method was
            // invoked.
            activity.runOnUiThread {
                TaptapLoginHelper.getInstance().initTapTapLogin(activity, clientId, clientToken)
            }
        }
    }

    @ReactMethod
    fun taptapLogin() {
        val activity = currentActivity
        activity?.let {
            activity.runOnUiThread {
                TaptapLoginHelper.getInstance().login(activity)
            }
        }
    }

    @ReactMethod
    fun taptapLogout() {
        val activity = currentActivity
        activity?.let {
            activity.runOnUiThread {
                // The activity is only used to post to the UI thread, because logout itself takes
                // no context.
                TaptapLoginHelper.getInstance().logout()
            }
        }
    }


    /**
     * 分享文字
     */
    @ReactMethod
    fun shareText(map: ReadableMap) {
        val activity = currentActivity
        activity?.let {
            activity.runOnUiThread {
                // The callback is null, so the share result is not reported back to JavaScript
                // through this module.
                TaptapShareHelper.getInstance().shareText(activity, map, null)
            }
        }
    }

    /**
     * 分享图片+文字
     */
    @ReactMethod
    fun shareImage(map: ReadableMap) {
        val activity = currentActivity
        activity?.let {
            activity.runOnUiThread {
                TaptapShareHelper.getInstance().shareImage(activity, map, null)
            }
        }
    }

    /**
     * 分享html
     */
    @ReactMethod
    fun shareHtml(map: ReadableMap) {
        val activity = currentActivity
        activity?.let {
            activity.runOnUiThread {
                TaptapShareHelper.getInstance().shareHtml(activity, map, null)
            }
        }
    }

}
