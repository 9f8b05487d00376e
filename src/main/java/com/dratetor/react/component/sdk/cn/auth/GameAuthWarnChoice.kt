package com.dratetor.react.component.sdk.cn.auth

import com.obbedex.ft_tipsdialog.TipsDialogUtil

/**
 * The game's warning that it needs authentication: its one button cancels the authentication.
 */
class GameAuthWarnChoice(private val authView: AuthView) : TipsDialogUtil.ChoiceButton {
    override fun postiveChoice() {
    }

    override fun negativeChoice() {
        authView.sendEventToJS("cancelRealAuth", "")
    }
}
