/*
 * Routes a ShareInfo to the TaptapShareHelper singleton according to its share type, unless the
 * React Native SDK flag is set. Only title, content and imagePath are copied into the map the
 * helper receives. Each branch wraps the ShareListener in a callback that reports success, error
 * or cancel tagged taptap. A share only starts when a current activity exists. init does nothing
 * but log.
 */
package com.dratetor.react.component

import com.facebook.react.bridge.WritableNativeMap
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.react.component.taptap.TaptapShareHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareTaptapProtocol
import com.dratetor.router.protocol.function.share.ShareType
import com.dratetor.router.utils.Params

class TaptapComponent : ExtendServiceComponent(), ReactBundleProtocol, ShareTaptapProtocol {
    override fun moduleName(): String {
        return "TaptapComponent"
    }

    override fun getReactPackage(): Any {
        return TaptapPackage()
    }

    override fun init(params: Params) {
        // When the React Native SDK is running, init returns before logging anything.
        if (BaseSdkTools.getInstance().isRNSdkRunning) {
            return
        }
        Debugger.info("taptap share native logic|do init...|$params")
    }

    override fun share(shareInfo: ShareInfo, listener: ShareListener) {
        // Under the React Native SDK flag the share is skipped and the listener is never called.
        if (BaseSdkTools.getInstance().isRNSdkRunning) {
            return
        }
        // Fields other than title, content and imagePath, such as url, are not copied, so the
        // helper never sees them.
        val map = WritableNativeMap()
        map.putString("title", shareInfo.title)
        map.putString("content", shareInfo.content)
        map.putString("imagePath", shareInfo.imagePath)
        Debugger.info("taptap share native logic share info|$shareInfo")
        when (shareInfo.shareType) {
            ShareType.Text -> {
                // A null activity means no share is started and no listener method runs.
                activity?.let {
                    TaptapShareHelper.getInstance().shareText(it, map, object : TaptapShareHelper.TaptapNativeCallback {
                        override fun success(successInfo: Any?) {
                            listener.shareSuccess(shareInfo, SharePlatformType.taptap)
                        }

                        override fun fail(errorInfo: Any?) {
                            listener.shareError(shareInfo, SharePlatformType.taptap)
                        }

                        override fun cancel() {
                            listener.shareCancel(shareInfo, SharePlatformType.taptap)
                        }
                    })
                }
            }
            // Plain images and image-with-text both go through shareImage with the same
            // three-field map.
            ShareType.Image, ShareType.Image_Text -> {
                activity?.let {
                    TaptapShareHelper.getInstance().shareImage(it, map, object : TaptapShareHelper.TaptapNativeCallback {
                        override fun success(successInfo: Any?) {
                            listener.shareSuccess(shareInfo, SharePlatformType.taptap)
                        }

                        override fun fail(errorInfo: Any?) {
                            listener.shareError(shareInfo, SharePlatformType.taptap)
                        }

                        override fun cancel() {
                            listener.shareCancel(shareInfo, SharePlatformType.taptap)
                        }
                    })
                }
            }
            ShareType.Http -> {
                activity?.let {
                    TaptapShareHelper.getInstance().shareHtml(it, map, object : TaptapShareHelper.TaptapNativeCallback {
                        override fun success(successInfo: Any?) {
                            listener.shareSuccess(shareInfo, SharePlatformType.taptap)
                        }

                        override fun fail(errorInfo: Any?) {
                            listener.shareError(shareInfo, SharePlatformType.taptap)
                        }

                        override fun cancel() {
                            listener.shareCancel(shareInfo, SharePlatformType.taptap)
                        }
                    })
                }
            }
            else -> {
                Debugger.info("taptap share type err!!!")
            }
        }
    }

    override fun bundleName(): String? {
        return null
    }

}
