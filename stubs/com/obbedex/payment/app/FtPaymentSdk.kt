package com.obbedex.payment.app

import android.app.Activity
import com.jalvivel.foundation.event.BJMGFSdkEvent

/**
 * Stand-in for the maker's payment SDK (a billing service). Nothing is charged here: every
 * recharge answers unpaid, as a payment error (event 20) with no data.
 */
open class FtPaymentSdk {
    open fun rechargeProduct(
        activity: Activity, orderSerial: String, productId: String, productName: String, count: Int,
        money: Float, serverId: String?, roleId: String?, callback: (BJMGFSdkEvent) -> Unit
    ) {
        callback(BJMGFSdkEvent(PAY_ERROR, ""))
    }

    companion object {
        const val PAY_ERROR = 20
        /** The payment SDK in use */
        var instance = FtPaymentSdk()

        @JvmStatic
        fun getDefault(): FtPaymentSdk = instance
    }
}
