/*
 * Passes JavaScript calls for init and six share types to the SinaShareHelper singleton, handing
 * over each ReadableMap unchanged. Every call needs a current activity. With none attached, the
 * call is dropped and nothing is reported back. init runs on the bridge's calling thread, while
 * each share is posted to the activity's UI thread.
 */
package com.dratetor.react.component

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.dratetor.router.internal.Debugger

class SinaModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "SinaModule"
    }

    @ReactMethod
    fun init(appId: String) {
        Debugger.info("sina init appId: $appId")
        // The appId is logged even when no activity exists and init is skipped.
        currentActivity?.let {
            SinaShareHelper.getInstance().init(it, appId)
        }

    }

    @ReactMethod
    fun shareImage(map: ReadableMap) {
        // runOnUiThread runs the share at once if already on the UI thread, and otherwise queues
        // it, so the bridge method returns before sharing starts.
        currentActivity?.runOnUiThread {
            SinaShareHelper.getInstance().shareImage(map)
        }
    }

    @ReactMethod
    fun shareImageText(map: ReadableMap) {
        currentActivity?.runOnUiThread {
            SinaShareHelper.getInstance().shareImageText(map)
        }
    }

    @ReactMethod
    fun shareHtml(map: ReadableMap) {
        currentActivity?.runOnUiThread {
            SinaShareHelper.getInstance().shareHtml(map)
        }
    }

    @ReactMethod
    fun shareVideo(map: ReadableMap) {
        currentActivity?.runOnUiThread {
            SinaShareHelper.getInstance().shareVideo(map)
        }
    }

    @ReactMethod
    fun shareSuperGroup(map: ReadableMap) {
        currentActivity?.runOnUiThread {
            SinaShareHelper.getInstance().shareSuperGroup(map)
        }
    }

    @ReactMethod
    fun doLinkToWeiboShare(map: ReadableMap) {
        // Runs on the UI thread like the share methods and takes the same map, which is passed
        // straight through.
        currentActivity?.runOnUiThread {
            SinaShareHelper.getInstance().doLinkToWeiboShare(map)
        }
    }
}
