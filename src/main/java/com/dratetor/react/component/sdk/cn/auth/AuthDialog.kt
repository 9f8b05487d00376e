package com.dratetor.react.component.sdk.cn.auth

import android.app.Activity
import com.jalvivel.foundation.widget.dialog.BJMGFDialog

/**
 * The real-name authentication dialog: it shows an AuthView of the given type (1 login, 2 charge,
 * 3 the game's request); a forced one cannot be cancelled.
 */
class AuthDialog(activity: Activity?, hostActivity: Activity, dialogType: Int, isForce: Boolean) : BJMGFDialog(activity ?: hostActivity) {
    var authView: AuthView? = null

    init {
        setCancelable(!isForce)
        authView = AuthView(context, manager, this, hostActivity, dialogType, isForce)
        manager.addPage(authView)
    }
}
