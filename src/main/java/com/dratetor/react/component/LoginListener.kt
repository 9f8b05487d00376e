/*
 * Receives QQ login results from the Tencent SDK and forwards each outcome to React Native through
 * QQShareHelper.emitLoginEvent, as a string built by RnHelper.generateJson. Success, failure and
 * cancel each use their own event name. When the RN SDK is not running, the null, empty, error and
 * cancel paths only log. The helper passes this listener both to login and to
 * onActivityResultData.
 */
package com.dratetor.react.component

import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.internal.Debugger
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

import org.json.JSONObject

class LoginListener(private val helper: QQShareHelper) : IUiListener {

    override fun onComplete(response: Any?) {
        Debugger.info("qq login callback|success|$response")
        if (response == null) {
            if (BaseSdkTools.getInstance().isRNSdkRunning()) {
                // RN Callback
                helper.emitLoginEvent(RnHelper.generateJson("qqLoginFail", "返回为空"))
            }
            return
        }
        // This cast sits before the try block, so a non-null response of any other type throws
        // here instead of reaching the catch.
        val json = response as JSONObject
        if (json.length() == 0) {
            if (BaseSdkTools.getInstance().isRNSdkRunning()) {
                // RN Callback
                helper.emitLoginEvent(RnHelper.generateJson("qqLoginFail", "返回为空"))
            }
            return
        }

        try {
            val accessToken = json.getString("access_token")
            val openId = json.getString("openid")
            // Token and openid are joined with a backtick into one string, so the RN side must
            // split on that character; for example, token abc and openid 123 become abc`123.
            if (BaseSdkTools.getInstance().isRNSdkRunning()) {
                // RN Callback
                helper.emitLoginEvent(RnHelper.generateJson("qqLoginSuccess", "$accessToken`$openId"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            helper.emitLoginEvent(RnHelper.generateJson("qqLoginFail", "返回错误"))
        }
    }

    override fun onError(uiError: UiError?) {
        Debugger.info("qq login callback|error|\n" +
                "code|${uiError?.errorCode}\n" +
                "detail|${uiError?.errorDetail}\n" +
                "msg|${uiError?.errorMessage}")

        if (BaseSdkTools.getInstance().isRNSdkRunning()) {
            // RN Callback
            helper.emitLoginEvent(RnHelper.generateJson("qqLoginFail", uiError?.errorMessage))
        }
    }

    override fun onCancel() {
        Debugger.info("qq login callback|cancel")

        if (BaseSdkTools.getInstance().isRNSdkRunning()) {
            // RN Callback
            helper.emitLoginEvent(RnHelper.generateJson("qqLoginCancel", ""))
        }
    }

    override fun onWarning(warning: Int) {
        Debugger.info("qq login callback|warning|$warning")
    }
}
