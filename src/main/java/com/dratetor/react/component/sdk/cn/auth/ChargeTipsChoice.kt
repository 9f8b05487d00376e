package com.dratetor.react.component.sdk.cn.auth

import com.obbedex.ft_tipsdialog.TipsDialogUtil

/**
 * The warning before a charge without authentication: going on sends the order to JS.
 */
class ChargeTipsChoice(private val authView: AuthView) : TipsDialogUtil.ChoiceButton {
    override fun postiveChoice() {
        Utils.getInstance().chargeInfo?.let { authView.mergeChargeInfo(it) }
    }

    override fun negativeChoice() {
    }
}
