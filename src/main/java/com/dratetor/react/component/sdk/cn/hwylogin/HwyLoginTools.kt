/*
 * Picks up a login passport shared through the launching intent and then starts the auto-login
 * flow. dealLogin ignores rapid repeat calls. While any tracked activity matches "com.jalvivel",
 * it only continues for activities whose class name contains that text. If no stored passport
 * exists, getIntent builds one from the intent's token, pp, uid and serverId extras and saves it
 * as JSON. A "dealHwyLogin" controllEvent is then sent to the component event system.
 */
package com.dratetor.react.component.sdk.cn.hwylogin

import android.app.Activity
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject

import com.zaltador.bjsdk_mainland_new.app.tools.ActivityManagerTools
import com.zaltador.bjsdk_mainland_new.app.tools.BJMGFSDKTools
import com.zaltador.bjsdk_mainland_new.utils.Utility
import com.jalvivel.foundation.bean.PassPort
import com.jalvivel.foundation.utils.SpUtil
import com.alibaba.fastjson.JSON
import com.obbedex.ft_logger.LogProxy
import com.dratetor.router.helper.ComponentEventHelper

/**
 *  接受分享token信息
 *  处理自动登录
 */
class HwyLoginTools private constructor() {
    companion object {
        private var instance: HwyLoginTools? = null
        private val TAG = HwyLoginTools::class.java.simpleName
        /**
         * The single instance is created on the first call and returned on every later call.
         */
        fun getInstance(): HwyLoginTools {
            if (instance == null) {
                synchronized(HwyLoginTools::class.java) {
                    instance = HwyLoginTools()
                }
            }
            return instance!!
        }
    }

    fun dealLogin(activity: Activity) {
        try {
            // A second call within the short click window returns early, so no event is sent.
            if (Utility.isFastDoubleClickShortTime()) {
                return
            }
            //已存在com.friendtime页面时，仅在该类页面中处理
            if (ActivityManagerTools.getInstance().contains("com.jalvivel")) {
                if (!activity.localClassName.contains("com.jalvivel")) {
                    LogProxy.i(TAG, "current activity" + activity.localClassName)
                    return
                }
            }
            if (null == BJMGFSDKTools.getInstance().getPassportFromAst(activity)) {
                LogProxy.i(
                    TAG,
                    "do get info"
                )
                getIntent(activity)
            }

            // This event is sent whether or not a passport was found or saved above.
            val json = JSONObject()
            json.put("eventName","dealHwyLogin")
            ComponentEventHelper.eventHandler("controllEvent",json.toJSONString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getIntent(activity: Activity) {
        try {
            if (activity.intent != null) {
                val tokenStr = activity.intent.getStringExtra("token")
                // A missing or empty token means nothing is saved.
                if (!TextUtils.isEmpty(tokenStr)) {
                    val token = activity.intent.getStringExtra("token")
                    val pp = activity.intent.getStringExtra("pp")
                    val uid = activity.intent.getStringExtra("uid")
                    val serverId = activity.intent.getStringExtra("serverId")
                    val passPort = PassPort()
                    passPort.token = token
                    passPort.pp = pp
                    passPort.uid = uid
                    passPort.serverId = serverId
                    LogProxy.d(TAG, "from share = $passPort")

                    // Saves the passport under "passport_from_ast", the same name as the lookup
                    // checked in dealLogin.
                    SpUtil.setStringValue(activity, "passport_from_ast", JSON.toJSONString(passPort))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Clearing the token in finally means a later call with the same intent sees an empty
            // token and does not save the passport again.
            activity.intent.putExtra("token", "")
        }
    }
}
