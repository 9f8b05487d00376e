package com.dratetor.react.component.sdk.cn.auth

import com.zaltador.bjsdk_mainland_new.model.entity.ChargeInfo

/**
 * The real-name view's data from JS: the message to show on success and the order waiting for
 * authentication.
 */
class Utils private constructor() {
    var authMessage: String? = null
    var chargeInfo: ChargeInfo? = null

    companion object {
        private val instance = Utils()

        @JvmStatic
        fun getInstance() = instance
    }
}
