/*
 * Reports account and role events from React Native to the GBCommonSDK data-link service and
 * offers a Douyin video share. Each reporting method first requires a non-empty uid on the current
 * passport from BaseSdkTools. If that holds, it calls the matching IDataLinkService method, logs
 * the returned status and records a follow-up event through update(), which forwards it to the
 * CollectionProtocol component. Every method catches and prints its own exceptions, so a bad JSON
 * string or a failing service never reaches JavaScript, except in share, where the error becomes a
 * promise rejection.
 */
package com.dratetor.react.component

import com.alibaba.fastjson.JSON
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService
import com.bytedance.ttgame.tob.optional.share.api.IShareService
import com.bytedance.ttgame.tob.optional.share.api.TTShareContentType
import com.bytedance.ttgame.tob.optional.share.api.TTShareItemType
import com.bytedance.ttgame.tob.optional.share.api.TTShareModel
import com.bytedance.ttgame.tob.optional.share.api.TTShareResult
import com.bytedance.ttgame.tob.optional.share.api.callback.TTShareEventCallback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.utils.Params

class DouyinDataLinkModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "DouyinDataLinkModule"
    }

    /**
     * Log tag for Debugger; it has the same text as componentName() but is used only for logging.
     */
    private val TAG = "douyin_datalink"

    /**
     * Supplies the em field of every event that update() collects.
     */
    fun componentName() : String {
        return "douyin_datalink"
    }

    @ReactMethod
    fun beforeInit(paramsJson: String) {
    }

    @ReactMethod
    fun sdkLoginFinish(infoJson: String) {
        try {
            val info = JSON.parseObject(infoJson, ChannelInfo::class.java)
            // Nothing is reported while there is no passport or its uid is null or empty; the uid
            // sent to the SDK comes from the parsed info, not from the passport.
            BaseSdkTools.getInstance().currentPassPort?.apply {
                if (!this.uid.isNullOrEmpty()) {
                    // A null or empty info.uid is sent as an empty string instead of being
                    // skipped, together with the current epoch milliseconds.
                    var status = GBCommonSDK.getService(IDataLinkService::class.java).onAccountLogin(
                        if (!info.uid.isNullOrEmpty()) info.uid else "",
                        System.currentTimeMillis())
                    Debugger.info("upload account login status:${status}", TAG)
                    // update runs once the SDK call has returned, whatever status it gave, so the
                    // collected event marks that a report was made.
                    update("dy_datalink_account_login")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun sdkAccountRegister(infoJson: String) {
        try {
            val info = JSON.parseObject(infoJson, ChannelInfo::class.java)
            BaseSdkTools.getInstance().currentPassPort?.apply {
                if (!this.uid.isNullOrEmpty()) {
                    // Same passport guard and uid fallback as in login, but onAccountRegister
                    // takes only the uid.
                    val status = GBCommonSDK.getService(IDataLinkService::class.java).onAccountRegister(
                        if (!info.uid.isNullOrEmpty()) info.uid else "")
                    Debugger.info("upload sdkAccountRegister status:${status}", TAG)
                    update("dy_datalink_account_register")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun zhifuFinish(infoJson: String) {
        try {
            val info = JSON.parseObject(infoJson, PurchaseInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun createRole(paramsJson: String) {
        try {
            // An empty string returns early; malformed JSON falls to the catch below.
            if (paramsJson.isEmpty()) {
                return
            }
            val obj = JSON.parseObject(paramsJson)
            Debugger.info("upload createRole :${obj}", TAG)
            BaseSdkTools.getInstance().currentPassPort?.apply {
                if (!this.uid.isNullOrEmpty()) {
                    // uid and roleId come from the JSON keys of the same names, each replaced by
                    // an empty string when it is absent or empty.
                    val status = GBCommonSDK.getService(IDataLinkService::class.java).onRoleRegister(
                        if (!obj.getString("uid").isNullOrEmpty()) obj.getString("uid") else "",
                        if (!obj.getString("roleId").isNullOrEmpty()) obj.getString("roleId") else "")
                    Debugger.info("upload createRole status:${status}", TAG)
                    update("dy_datalink_role_register")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun roleLogin(paramsJson: String) {
        try {
            if (paramsJson.isEmpty()) {
                return
            }
            BaseSdkTools.getInstance().currentPassPort?.apply {
                if (!this.uid.isNullOrEmpty()) {
                    // Unlike createRole, parsing and logging happen inside the passport check, so
                    // nothing is parsed or logged when the guard fails.
                    val obj = JSON.parseObject(paramsJson)
                    Debugger.info("upload role login :${obj}", TAG)
                    // Same uid and roleId fallbacks as createRole, plus the current epoch
                    // milliseconds.
                    val status = GBCommonSDK.getService(IDataLinkService::class.java).onRoleLogin(
                        if (!obj.getString("uid").isNullOrEmpty()) obj.getString("uid") else "",
                        if (!obj.getString("roleId").isNullOrEmpty()) obj.getString("roleId") else "",
                        System.currentTimeMillis())
                    Debugger.info("upload role login status:${status}", TAG)
                    update("dy_datalink_role_login")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun levelChange(paramsJson: String) {
        try {
            val obj = JSON.parseObject(paramsJson)
            val params = Params().apply {
                this.params = obj
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Reports the event to the collection component, if one is registered.
    fun update(event: String, value: String = "") {
        val service = ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol ?: return

        // ep carries the event key passed in, and eb the value, which is empty when the caller
        // gives none.
        val info = CollectInfo()
        info.em = componentName()
        info.ep = event
        info.eb = value
        service.collectEvent(info)
    }

    @ReactMethod
    fun share(videoPath: String, title: String, content: String, hashTag: String,  promise: Promise) {
        try {
            val model = TTShareModel.Builder()
                .setVideoList(arrayListOf(videoPath))
                .setShareType(TTShareItemType.DY)
                .setShareContentType(TTShareContentType.VIDEO)
                .setText(content)
                .setTitle(title)
                .setHashTagList(arrayListOf(hashTag))
                .setEventCallBack(object : TTShareEventCallback {
                    override fun onShareResultEvent(result: TTShareResult?) {
                        // A null result or a null errorCode counts as failure, and only 0
                        // resolves; for example, errorCode 0 resolves with success, while
                        // errorCode -1 rejects with errorMsg, or with empty text when that is
                        // null.
                        var code = result?.errorCode
                        Debugger.info("share:${result?.errorCode}", TAG)
                        if (code == null || code != 0) {
                            promise.reject(result?.errorMsg ?: "")
                        } else {
                            promise.resolve("success")
                        }
                    }
                }).build()
            // The promise is settled later by the callback; if building the model or calling share
            // throws, the catch rejects it with the exception message instead.
            GBCommonSDK.getService(IShareService::class.java).share(currentActivity, model)
        } catch (e: Exception) {
            e.printStackTrace()
            promise.reject(e.message ?: "")
        }
    }
}
