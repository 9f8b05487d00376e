/*
 * Native-side QQ support for the router. init creates a Tencent SDK instance from the app id in
 * Params key p1 and hands it to the shared QQShareHelper singleton. shareFriends and shareZone
 * both route to a private share method that registers a fresh callback on the helper, copies
 * ShareInfo into a WritableNativeMap and picks the helper method by share type. init,
 * shareFriends, shareZone and share return early while BaseSdkTools reports the RN SDK as running;
 * onActivityResult has no such check. getReactPackage supplies QQPackage to the React side.
 */
package com.dratetor.react.component

import android.app.Activity
import android.content.Intent
import android.os.Build

import com.facebook.react.bridge.WritableNativeMap
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareQQProtocol
import com.dratetor.router.protocol.function.share.ShareType
import com.dratetor.router.utils.Params
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

class QQComponent : ExtendServiceComponent(), ReactBundleProtocol, ShareQQProtocol {

    override fun moduleName() = "QQComponent"

    override fun getReactPackage(): Any = QQPackage()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        Debugger.debug("QQComponent onActivityResult")
        // Unlike the other entry points this has no isRNSdkRunning check, so activity results
        // reach the helper whichever path started the QQ call.
        QQShareHelper.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun init(params: Params) {
        if (BaseSdkTools.getInstance().isRNSdkRunning) return
        // The helper is a process-wide singleton, so once either this component or QQModule has
        // initialized it, later init calls are skipped.
        if (!QQShareHelper.getInstance().isInited) {
            Debugger.info("qq share native logic|init ...")
            try {
                // A missing p1 value is not checked here; any exception while creating the
                // instance is caught and printed, and the helper stays uninitialized.
                val appId = params.getString("p1")
                Debugger.info("qq init appId: $appId")
                val tencent =
                    Tencent.createInstance(appId, context, "${context.packageName}.qq.share.provider")
                Tencent.setIsPermissionGranted(true, Build.MODEL)

                // If createInstance returns null, the !! throws and the catch below handles it
                // like any other failure.
                QQShareHelper.getInstance().init(tencent!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * qq回调监听
     */
    interface QQNativeCallback {
        /**
         * share implements these three outcomes, mapping each one onto a ShareListener call for
         * the same ShareInfo and platform type.
         */
        fun success(successObj: Any?)
        fun fail(uiError: UiError?)
        fun cancel()
    }

    override fun shareFriends(shareInfo: ShareInfo, listener: ShareListener) {
        if (BaseSdkTools.getInstance().isRNSdkRunning) return
        Debugger.info("qq share native logic|do share friends ...")
        // Without a current activity the share is skipped and the listener is never called.
        activity?.let {
            share(
                it, shareInfo, listener, false
            )
        }
    }

    override fun shareZone(shareInfo: ShareInfo, listener: ShareListener) {
        if (BaseSdkTools.getInstance().isRNSdkRunning) return
        Debugger.info("qq share native logic|do share zone ...")
        activity?.let {
            share(
                it, shareInfo, listener, true
            )
        }
    }

    private fun share(
        activity: Activity, info: ShareInfo, listener: ShareListener, share2Zone: Boolean
    ) {
        if (BaseSdkTools.getInstance().isRNSdkRunning) return
        Debugger.info("qq share native logic|do ${if (share2Zone) "qq zone" else "qq"} share ...")
        // qq_f marks a zone share and plain qq a friend share, and the same type is reported to
        // the listener for every outcome.
        val type = if (share2Zone) SharePlatformType.qq_f else SharePlatformType.qq

        Debugger.info("qq share native logic|register share callback listener...")
        // Registered before the share starts so that this share's outcome reaches this listener;
        // success ignores the SDK payload and fail ignores the UiError.
        QQShareHelper.getInstance().registerNativeCallback(object : QQNativeCallback {
            override fun success(successObj: Any?) {
                listener.shareSuccess(info, type)
            }

            override fun fail(uiError: UiError?) {
                listener.shareError(info, type)
            }

            override fun cancel() {
                listener.shareCancel(info, type)
            }
        })
        // Builds the same kind of map that QQModule receives from JavaScript, so both paths reuse
        // the helper's share methods. code and shareType are stored as strings, and share2Zone
        // carries the friend-or-zone choice.
        val map = WritableNativeMap().apply {
            putString("title", info.title)
            putString("content", info.content)
            putString("imagePath", info.imagePath)
            putString("name", info.name)
            putString("secret", info.secret)
            putString("url", info.url)
            putString("key", info.key)
            putString("wxFlag", info.wxFlag)
            putString("eventName", info.eventName)
            putString("code", info.code.toString())
            putString("shareType", info.shareType.toString())
            putString("errMsg", info.errMsg)
            putString("imageUrlType", info.imageUrlType)
            putBoolean("share2Zone", share2Zone)
        }
        Debugger.info("qq share native logic share info|$info")

        // For any other share type only an error is logged; the callback is still registered, but
        // this call gives the listener no result.
        when (info.shareType) {
            ShareType.Text -> {
                QQShareHelper.getInstance().shareText(activity, map)
            }
            ShareType.Image -> {
                QQShareHelper.getInstance().shareImage(activity, map)
            }
            ShareType.Image_Text -> {
                QQShareHelper.getInstance().shareImageText(activity, map)
            }
            ShareType.Http -> {
                QQShareHelper.getInstance().shareHtml(activity, map)
            }
            else -> {
                Debugger.info("share type err!!!")
            }
        }
    }

    override fun bundleName(): String? {
        return null
    }
}
