/*
 * Wraps the TapTap SDK for a React Native app: a lazily created singleton initialises the SDK,
 * starts login and logout, and passes login outcomes to JavaScript. initTapTapLogin must run
 * before login. Each login callback builds a JSON string with RnHelper.generateJson and sends it
 * through emitEvent as a taptapLoginCallbackListener event, with a separate event name for
 * success, cancel and failure.
 */
package com.dratetor.react.component.taptap

import android.app.Activity

import com.alibaba.fastjson.JSONObject

import com.facebook.react.ReactInstanceManager
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.taptap.sdk.core.TapTapLanguage
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.core.TapTapSdkOptions
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.TapTapLogin

class TaptapLoginHelper {
    companion object {
        /**
         * JvmName lets Java callers reach the getter as instance(), and getInstance() adds the
         * conventional accessor; lazy builds one object on first access and is synchronized by
         * default.
         */
        @get:JvmName("instance")
        val instance: TaptapLoginHelper by lazy {
            TaptapLoginHelper()
        }

        @JvmStatic
        fun getInstance() = instance
    }

    private var TAG: String = "TAPTAP"

    fun initTapTapLogin(activity: Activity, clientId: String, clientToken: String) {
        Debugger.debug("taptap login init clientId:${clientId}", TAG)
        // Region 0 and launchWithTapTap are fixed, and the language is always simplified Chinese
        // whatever the device locale.
        TapTapSdk.init(activity, TapTapSdkOptions(
                clientId = clientId,
                clientToken = clientToken, // 客户端令牌
                region = 0,
                launchWithTapTap = true,
                tapTapLanguage = TapTapLanguage.ZH_HANS
        ))
    }

    fun login(activity: Activity) {
        Debugger.debug("taptap login", TAG)
        // Requests only the public_profile scope.
        TapTapLogin.loginWithScopes(activity, setOf("public_profile").toTypedArray(), object : TapTapCallback<TapTapAccount> {
            override fun onSuccess(result: TapTapAccount) {
                Debugger.debug("taptap login success,result:${result}", TAG)
                // Takes macKey, kid and tokenType from the access token, alongside the account's
                // identity fields.
                val params = JSONObject()
                params["macKey"] = result.accessToken.macKey
                params["kid"] = result.accessToken.kid
                params["unionId"] = result.unionId
                params["openId"] = result.openId
                params["name"] = result.name
                params["tokenType"] = result.accessToken.tokenType
                emitEvent(RnHelper.generateJson("onTaptapLoginSuccess", params))
            }

            override fun onCancel() {
                Debugger.debug("taptap login cancel", TAG)
                emitEvent(RnHelper.generateJson("onTaptapLoginCancel", "用户取消"))
            }

            override fun onFail(exception: TapTapException) {
                Debugger.debug("taptap login faile,msg:${exception.message}", TAG)
                // exception.message is nullable, so the failure payload may carry no text.
                emitEvent(RnHelper.generateJson("onTaptapLoginFail", exception.message))
            }

        })
    }

    fun logout() {
        Debugger.debug("taptap logout", TAG)
        TapTapLogin.logout()
    }

    /**
     * Drops the event silently when no ReactHelperProtocol component is registered.
     */
    fun emitEvent(resultJson: String) {
        val component = ComponentPool.instance
            .getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol
            ?: return
        val reactInstanceManager = component.getReactInstanceManager() as ReactInstanceManager
        RnHelper.emitEvent(reactInstanceManager, "taptapLoginCallbackListener", resultJson)
    }
}
