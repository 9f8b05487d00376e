/*
 * Connects a native WeChat share flow to the router's share protocol. Init configures the shared
 * WechatShareHelper with an app id and key taken from params, shareFriends and shareMoments funnel
 * into one private share, and weChatShareResult feeds a numeric result code back into the helper.
 * Share first registers a WechatShareCallback holding the caller's listener, then sends a map of
 * share fields to the helper method chosen by share type. Both init and share return immediately
 * while the RN SDK is running.
 */
package com.dratetor.react.component

import android.content.Context
import android.text.TextUtils
import com.facebook.react.bridge.WritableNativeMap
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareType
import com.dratetor.router.protocol.function.share.ShareWeiXinProtocol
import com.dratetor.router.utils.Params

class WechatComponent : ExtendServiceComponent(), ReactBundleProtocol, ShareWeiXinProtocol {


    /**
     * Three-way outcome contract for a native WeChat operation: success and fail carry an untyped
     * payload, and cancel carries none.
     */
    interface WechatNativeCallback {
        fun success(successInfo: Any?)
        fun fail(errorInfo: Any?)
        fun cancel()
    }

    override fun moduleName(): String {
        return "WechatComponent"
    }

    override fun getReactPackage(): Any {
        return WechatPackage()
    }

    /**
     * 处理分享后回调
     */
    fun weChatShareResult(code: String) {
        // Integer.parseInt throws NumberFormatException for non-numeric codes, so only integer
        // text reaches the helper's emitEvent.
        WechatShareHelper.getInstance().emitEvent(
            Integer.parseInt(code)
        )
    }


    /**
     * Key p2 is read as the app id and p4 as the app key; helper init runs only when an activity
     * is present, and any exception is printed rather than propagated.
     */
    override fun init(params: Params) {
        if (BaseSdkTools.getInstance().isRNSdkRunning) {
            return
        }
        Debugger.info("wechat share native logic|do init...|$params")
        try {
            val appId = params.get("p2").toString()
            val appKey = params.get("p4").toString()
            Debugger.info("wechat init appId: $appId")
            this.activity?.also {
                WechatShareHelper.getInstance().init(it, appId, appKey)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun shareFriends(shareInfo: ShareInfo, listener: ShareListener) {
        share(context, shareInfo, listener, false)
    }

    override fun shareMoments(shareInfo: ShareInfo, listener: ShareListener) {
        share(context, shareInfo, listener, true)
    }

    private fun share(
        context: Context,
        info: ShareInfo,
        listener: ShareListener,
        share2Moments: Boolean
    ) {

        if (BaseSdkTools.getInstance().isRNSdkRunning) {
            return
        }
        Debugger.info("qq share native logic|do ${if (share2Moments) "timeLine" else "friend session"} share ...")

        // The moments share uses wx_f and the friends share uses wx, and this channel is stored in
        // the registered callback together with the listener and share info.
        val shareChannel = if (share2Moments) SharePlatformType.wx_f else SharePlatformType.wx
        Debugger.info("qq share native logic|register share callback listener...")
        // Registration comes before any share call, so the callback is already in place when the
        // helper is asked to share.
        WechatShareHelper.getInstance().registerNativeCallback(
            WechatShareCallback(
                listener,
                info,
                shareChannel
            )
        )
        //fill in parameters
        val map = WritableNativeMap()
        map.putString("title", info.title)
        map.putString("content", info.content)
        map.putString("imagePath", info.imagePath)
        map.putString("name", info.name)
        map.putString("secret", info.secret)
        map.putString("url", info.url)
        map.putString("key", info.key)
        map.putString("wxFlag", info.wxFlag)
        map.putString("eventName", info.eventName)
        // Concatenation turns the code into text, for example 0 becomes "0", since every field
        // except share2Moments is sent as a string.
        map.putString("code", "" + info.code)
        map.putString("shareType", info.shareType.toString())
        map.putString("errMsg", info.errMsg)
        map.putString("imageUrlType", info.imageUrlType)
        map.putBoolean("share2Moments", share2Moments)
        map.putString("ext", info.ext)
        Debugger.info("wechat share native logic share info|$info")
        when (info.shareType) {
            ShareType.Http -> WechatShareHelper.getInstance().shareHtml(map)
            ShareType.Image -> WechatShareHelper.getInstance().shareImage(context, map)
            // With an empty imagePath nothing is sent, so the callback registered above gets no
            // share call from this method.
            ShareType.Image_Text -> {
                Debugger.info("wechat share|当前分享方式为图文分享,由于微信不支持图文分享,默认采用图片分享")
                if (!TextUtils.isEmpty(info.imagePath)) {
                    WechatShareHelper.getInstance().shareImage(context, map)
                }
            }
            ShareType.Text -> WechatShareHelper.getInstance().shareText(map)
            ShareType.MicroApp -> WechatShareHelper.getInstance().shareMiniProgram(context, map)
            ShareType.LaunchMicroApp -> WechatShareHelper.getInstance()
                .launchMiniProgram(context, map)
            else -> Debugger.info("wechat share type err!!!")
        }
    }

    override fun bundleName(): String? {
        return null
    }

}
