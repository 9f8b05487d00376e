/*
 * Stand-in for the TapTap SDK's sign-in. The TapTap app cannot run here: a sign-in request is
 * accepted and printed ("taptap <- login ..."). The TapTap app answers by starting the SDK's
 * TapTapLoginActivity with extras: result success (with macKey, kid, tokenType, unionId, openId,
 * name), cancel, or fail (with message).
 */
package com.taptap.sdk.login

import android.app.Activity
import android.os.Bundle
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException

class AccessToken(val macKey: String, val kid: String, val tokenType: String)

class TapTapAccount(val accessToken: AccessToken, val unionId: String, val openId: String, val name: String)

object TapTapLogin {
    private var pending: TapTapCallback<TapTapAccount>? = null

    /** The signed-in account, null when signed out */
    @JvmStatic
    var account: TapTapAccount? = null
        private set

    @JvmStatic
    fun loginWithScopes(activity: Activity, scopes: Array<String>, callback: TapTapCallback<TapTapAccount>) {
        val options = TapTapSdk.options
        if (options == null) {
            callback.onFail(TapTapException("TapTapSdk is not initialised"))
            return
        }
        pending = callback
        println("taptap <- login client=${options.clientId} scopes=${scopes.joinToString(",")}")
    }

    @JvmStatic
    fun logout() {
        account = null
        println("taptap <- logout")
    }

    internal fun answer(extras: Bundle?) {
        val callback = pending ?: return
        pending = null
        when (extras?.getString("result")) {
            "success" -> {
                val get = { key: String -> extras.getString(key) ?: "" }
                val signedIn = TapTapAccount(AccessToken(get("macKey"), get("kid"), get("tokenType")), get("unionId"), get("openId"), get("name"))
                account = signedIn
                callback.onSuccess(signedIn)
            }
            "cancel" -> callback.onCancel()
            else -> callback.onFail(TapTapException(extras?.getString("message")))
        }
    }
}

/** Where the TapTap app returns a sign-in's answer */
class TapTapLoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TapTapLogin.answer(intent.extras)
        finish()
    }
}
