package com.dratetor.react.component.utils

/**
 * State that the SDK's pages share: the WeChat H5 payment's flags.
 */
class FtSDKTools private constructor() {
    /** The weixin:// pay link launched and not yet answered; "" when none */
    var firstCallWechat = ""

    /** Whether the H5 payment page has launched WeChat */
    var isLoadH5Activity = false

    /** Whether the next page of the H5 payment is the first one */
    var firstVisitWXH5PayUrl = true

    companion object {
        private val instance = FtSDKTools()

        @JvmStatic
        fun getInstance() = instance
    }
}
