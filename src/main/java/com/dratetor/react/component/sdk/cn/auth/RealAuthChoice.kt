package com.dratetor.react.component.sdk.cn.auth

import com.obbedex.ft_tipsdialog.TipsDialogUtil

/**
 * The leave-authentication dialog: go on entering, or switch the account.
 */
class RealAuthChoice(private val authView: AuthView) : TipsDialogUtil.ChoiceButton {
    override fun postiveChoice() {
        authView.sendEventToJS("authSwitchAccount", "")
        authView.quit()
    }

    override fun negativeChoice() {
    }
}
