/*
 * React Native bridge for QQ: JavaScript calls init with an app id, then share or login methods.
 * Each method hops onto the current Activity's UI thread and delegates to the QQShareHelper
 * singleton that QQComponent also uses, so whichever side initializes it first wins. Every method
 * does nothing when there is no current Activity.
 */
package com.dratetor.react.component

import android.os.Build

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.dratetor.router.internal.Debugger
import com.tencent.tauth.Tencent

class QQModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "QQModule"
    }

    @ReactMethod
    fun init(appId: String) {
        // The Activity is needed only to reach the UI thread; without one init is skipped
        // silently, unlike QQComponent.init.
        currentActivity?.runOnUiThread {
            if (!QQShareHelper.getInstance().isInited) {
                Debugger.info("qq init appId: $appId")
                try {
                    // Uses the application context and the same package-derived provider authority
                    // as QQComponent; a null instance makes the !! throw, and the catch prints it.
                    val tencent = Tencent.createInstance(
                        appId, reactApplicationContext, "${reactApplicationContext.packageName}.qq.share.provider"
                    )
                    Tencent.setIsPermissionGranted(true, Build.MODEL)

                    QQShareHelper.getInstance().init(tencent!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @ReactMethod
    fun shareText(map: ReadableMap) {
        // The Activity captured here is the one the helper shares from, and the JS map goes to the
        // helper unchanged.
        currentActivity?.let {
            it.runOnUiThread {
                QQShareHelper.getInstance().shareText(it, map)
            }
        }
    }

    @ReactMethod
    fun shareImage(map: ReadableMap) {
        currentActivity?.let {
            it.runOnUiThread {
                QQShareHelper.getInstance().shareImage(it, map)
            }
        }
    }

    @ReactMethod
    fun shareImageText(map: ReadableMap) {
        currentActivity?.let {
            it.runOnUiThread {
                QQShareHelper.getInstance().shareImageText(it, map)
            }
        }
    }

    @ReactMethod
    fun shareHtml(map: ReadableMap) {
        currentActivity?.let {
            it.runOnUiThread {
                QQShareHelper.getInstance().shareHtml(it, map)
            }
        }
    }

    @ReactMethod
    fun qqLogin(map: ReadableMap) {
        currentActivity?.let {
            it.runOnUiThread {
                // The map argument is not used; login is given only the Activity.
                QQShareHelper.getInstance().qqLogin(it)
            }
        }
    }

}
