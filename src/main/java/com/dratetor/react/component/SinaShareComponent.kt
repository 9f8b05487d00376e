/*
 * Connects the router's Weibo share protocol to the shared SinaShareHelper singleton, unless the
 * React Native SDK flag is set. init hands the current activity and an app id from the params to
 * the helper. share registers a callback that turns helper outcomes into ShareListener calls
 * tagged wb, copies the ShareInfo fields into a WritableNativeMap, and picks the helper method by
 * share type. Activity results are passed to the same helper, so the share outcome can reach that
 * callback.
 */
package com.dratetor.react.component

import android.content.Intent

import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareType
import com.dratetor.router.protocol.function.share.ShareWeiBoProtocol
import com.dratetor.router.utils.Params
import com.sina.weibo.sdk.common.UiError

class SinaShareComponent : ExtendServiceComponent(), ShareWeiBoProtocol, ReactBundleProtocol {
    override fun moduleName(): String {
        return "SinaComponent"
    }

    override fun getReactPackage(): Any {
        return SinaPackage()
    }

    /**
     * Passes every result Intent to the helper without checking requestCode or resultCode, so the
     * helper decides whether the Intent belongs to a Weibo share.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        SinaShareHelper.getInstance().doResultIntent(data)
    }

    override fun init(params: Params) {
        // With the React Native SDK running, the native init path is skipped entirely and the
        // helper is left untouched here.
        if (BaseSdkTools.getInstance().isRNSdkRunning) {
            return
        }
        Debugger.info("sina wb share native logic|init...")
        try {
            // The cast throws if the "p6" entry is missing or is not a String. The catch below
            // only prints the stack trace, so the helper then stays uninitialised.
            val appId = params.get("p6") as String
            Debugger.info("sina init appId: $appId")
            // With no current activity, init silently does nothing.
            activity?.let {
                SinaShareHelper.getInstance().init(it, appId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun bundleName(): String? {
        return null
    }

    override fun shareFriends(shareInfo: ShareInfo, listener: ShareListener) {

    }

    override fun share(info: ShareInfo, listener: ShareListener) {
        // Same guard as init: when the React Native SDK is running, the listener is never called
        // from this method.
        if (BaseSdkTools.getInstance().isRNSdkRunning) {
            return
        }
        Debugger.info("sina wb share native logic|do sina wb share ...")
        Debugger.info("sina wb share native logic|register share callback listener...")
        // The callback is registered before any share call is made, so the helper already holds a
        // target when it reports success, failure or cancel.
        SinaShareHelper.getInstance().registerNativeCallback(object: WbNativeCallback{
            override fun success(successObj: Any?) {
                listener.shareSuccess(info, SharePlatformType.wb)
            }
            override fun fail(uiError: UiError?) {
                listener.shareError(info, SharePlatformType.wb)
            }
            override fun cancel() {
                listener.shareCancel(info, SharePlatformType.wb)
            }
        })
        val map: WritableMap = WritableNativeMap()
        map.putString("title", info.title)
        map.putString("content", info.content)
        map.putString("imagePath", info.imagePath)
        map.putString("name", info.name)
        map.putString("secret", info.secret)
        map.putString("url", info.url)
        map.putString("key", info.key)
        map.putString("wxFlag", info.wxFlag)
        map.putString("eventName", info.eventName)
        // Non-string fields are stored through toString, so the helper receives every value as a
        // string.
        map.putString("code", info.code.toString())
        map.putString("shareType", info.shareType.toString())
        map.putString("errMsg", info.errMsg)
        map.putString("imageUrlType", info.imageUrlType)
        // Only Image, Image_Text, Http and Video reach the helper. Any other type just logs, and
        // the listener is not notified.
        if (info.shareType == ShareType.Image) {
            SinaShareHelper.getInstance().shareImage(map)
        } else if (info.shareType == ShareType.Image_Text) {
            SinaShareHelper.getInstance().shareImageText(map)
        } else if (info.shareType == ShareType.Http) {
            SinaShareHelper.getInstance().shareHtml(map)
        } else if (info.shareType == ShareType.Video) {
            SinaShareHelper.getInstance().shareVideo(map)
        } else {
            Debugger.info("sina wb share|type error!!!")
        }
    }

    /**
     * Contract between SinaShareHelper and this component, with one method for each share outcome.
     * success and fail pass through the helper's raw data, which the wrapper above discards.
     */
    interface WbNativeCallback {
        fun success(successObj: Any?)

        fun fail(uiError: UiError?)

        fun cancel()
    }

}
