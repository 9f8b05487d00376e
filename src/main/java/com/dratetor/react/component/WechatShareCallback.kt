/*
 * Turns WeChat's success, failure and cancel into the share listener's calls, each passing the
 * share info and platform type fixed at construction.
 */
package com.dratetor.react.component

import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.SharePlatformType

/**
 * Hands WeChat's answer to a native share to the share's listener.
 */
class WechatShareCallback(
    private val listener: ShareListener,
    private val info: ShareInfo,
    private val type: SharePlatformType
) : WechatComponent.WechatNativeCallback {

    /**
     * successInfo is not passed on.
     */
    override fun success(successInfo: Any?) = listener.shareSuccess(info, type)

    /**
     * errorInfo is not passed on either.
     */
    override fun fail(errorInfo: Any?) = listener.shareError(info, type)

    override fun cancel() = listener.shareCancel(info, type)
}
