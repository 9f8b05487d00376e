/*
 * Drives a one-key phone-number login through OneKeyLoginManager and reports each stage to
 * AcquisitionTools. init sets up the manager with an appId taken from the params. Later,
 * initSuccessParams checks a stored switch and, if it is on, chains getPhoneInfo and then
 * loginAuth through SDK callbacks, passing the same objJson along. Results go to whichever
 * EasyLoginProtocol component ComponentPool returns: preLoginFail when a step fails, or
 * preLoginSuccess after auth code 1000, but only when objJson is empty. Successful auth data is
 * saved through BaseSdkTools.
 */
package com.dratetor.react.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zaltador.collect.tools.AcquisitionTools
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.bean.EasyLoginData
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.EasyLoginProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

/**
 * 一键登录
 */
class RnChuanglanComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun init(params: Params) {
        // Falls back to "p1" when params has no appId; the same value is passed to init below.
        val appId = params.getString("appId", "p1")
        Debugger.info("chuanglan, appId: $appId")
        // Stage "1" event. The value string joins the SIM operator code and the SDK operator type
        // with "-2-", the same format used by stages 3, 4 and 5.
        AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(
            context,
            "easylogin",
            "1",
            AppInfoData.getSimOperatorCode() + "-2-" + OneKeyLoginManager.getInstance().getOperatorType(context),
            "1"
        )
        // These settings are applied before init is called, so they are already in place when the
        // SDK starts.
        OneKeyLoginManager.getInstance().setTimeOutForPreLogin(10)
        OneKeyLoginManager.getInstance().setDebug(true)
        OneKeyLoginManager.getInstance().init(context, appId) { code: Int, message: String? ->
            Debugger.info("chuanglan init, status：$code, msg:$message")
            // Any init code other than 1022 is logged as a network error under "131". For 1022
            // nothing is reported, and init takes no further step in either case.
            if (code != 1022) {
                AcquisitionTools.getInstance().collectNetWorkError(
                    context,
                    "easyloginsdk",
                    "131",
                    code.toString(),
                    message
                )
            }
        }
    }

    /**
     * Builds a JSON object holding only the appId component param and hands it to the check tool,
     * but only when ToolHelper.checkTool() is non-null.
     */
    fun afterInit() {
        val objJson = JSONObject()
        objJson["appId"] = getComponentParams("appId")
        // 检查工具接口
        ToolHelper.checkTool()?.checkComponentParams("创蓝免密", objJson.toJSONString())
    }

    /**
     * Stage "2" records the switch as "true" or "false". When the switch is off the flow stops
     * here, and no EasyLoginProtocol callback is made.
     */
    override fun initSuccessParams(objJson: JSONObject) {
        val isShowEasyLoginSwitch = BaseSdkTools.getInstance().getIsShowEasyLoginSwitch(context)
        AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(
            context,
            "easylogin",
            "2",
            isShowEasyLoginSwitch.toString(),
            "1"
        )
        if (!isShowEasyLoginSwitch) {
            return
        }
        getPhoneInfo(objJson)
    }

    private fun getPhoneInfo(objJson: JSONObject) {
        // The operator type is read once and captured by the callback, so stages 3 and 4 report
        // the same value.
        val simOperator = OneKeyLoginManager.getInstance().getOperatorType(context)
        AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(
            context,
            "easylogin",
            "3",
            AppInfoData.getSimOperatorCode() + "-2-" + simOperator,
            "1"
        )
        Debugger.info("chuanglan getPhoneInfo before simOP:$simOperator")
        OneKeyLoginManager.getInstance().getPhoneInfo { code: Int, result: String? ->
            Debugger.info("chuanglan getPhoneInfo, status：$code, msg:$result")
            AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(
                context,
                "easylogin",
                "4",
                "$code,${AppInfoData.getSimOperatorCode()}-2-$simOperator",
                "1"
            )
            // On any code but 1022, the listener gets preLoginFail with the raw result and
            // loginAuth is never reached; the result is parsed only after a 1022.
            if (code != 1022) {
                // The component is looked up by canonical class name ("" if that is null) and is
                // used only if it actually implements EasyLoginProtocol.
                ComponentPool.getInstance().getComponent(EasyLoginProtocol::class.java.canonicalName ?: "")?.let {
                    if (it is EasyLoginProtocol) it.preLoginFail(result)
                }
                AcquisitionTools.getInstance().collectNetWorkError(
                    context,
                    "easyloginsdk",
                    "131",
                    code.toString(),
                    result
                )
                return@getPhoneInfo
            }
            loginAuth(objJson, result)
        }
    }

    private fun loginAuth(objJson: JSONObject, data: String?) {
        val easyLoginData = EasyLoginData()
        // data is the getPhoneInfo result. Number, telecom, protocolName and protocolUrl are
        // copied now and held by the callback until the token arrives.
        val obj = JSON.parseObject(data)
        easyLoginData.number = obj.getString("number")
        easyLoginData.operatorName = obj.getString("telecom")
        easyLoginData.protocolName = obj.getString("protocolName")
        easyLoginData.protocolUrl = obj.getString("protocolUrl")
        OneKeyLoginManager.getInstance().loginAuth { code: Int, result: String? ->
            Debugger.info("chuanglan loginAuth, status：$code, msg:$result")
            // Only code 1000 completes the login: the token is added, sdkSupplier is set to "1",
            // and the whole record is saved before stage "5" is logged.
            if (code == 1000) {
                val authResult = JSON.parseObject(result)
                easyLoginData.token = authResult.getString("token")
                easyLoginData.sdkSupplier = "1"
                BaseSdkTools.getInstance().saveEasyLoginData(easyLoginData)
                AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(
                    context,
                    "easylogin",
                    "5",
                    AppInfoData.getSimOperatorCode() + "-2-" + OneKeyLoginManager.getInstance().getOperatorType(context),
                    "1"
                )
                // preLoginSuccess is sent only when objJson is empty; with a non-empty objJson the
                // data is saved without notifying the listener.
                if (objJson.isEmpty()) {
                    ComponentPool.getInstance().getComponent(EasyLoginProtocol::class.java.canonicalName ?: "")?.let {
                        if (it is EasyLoginProtocol) it.preLoginSuccess()
                    }
                }
            } else {
                // The failure path mirrors getPhoneInfo: the listener is notified first, then the
                // error is logged under "131".
                ComponentPool.getInstance().getComponent(EasyLoginProtocol::class.java.canonicalName ?: "")?.let {
                    if (it is EasyLoginProtocol) it.preLoginFail(result)
                }
                AcquisitionTools.getInstance().collectNetWorkError(
                    context,
                    "easyloginsdk",
                    "131",
                    code.toString(),
                    result
                )
            }
        }
    }

    override fun moduleName(): String {
        return "ChuanglanComponent"
    }

    /**
     * Each call returns a new ChuanglanPackage.
     */
    override fun getReactPackage(): ChuanglanPackage {
        return ChuanglanPackage()
    }

    override fun bundleName(): String? {
        return null
    }
}
