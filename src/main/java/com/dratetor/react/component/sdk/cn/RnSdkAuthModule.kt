/*
 * Bridges the account-verification dialog and a wallet-app authorization flow to React Native
 * JavaScript. openAuthView builds an AuthDialog on the UI thread and keeps it in authDialog. The
 * later showSuccess, showError and showNetExceptionView calls forward to that dialog's authView,
 * so they do nothing until openAuthView has run. setChargeInfo and setGameAuthWarnType store
 * values in shared singletons. callAliPayAuth runs AuthTask on a new thread and posts the result
 * map to mHandler on the main looper, which turns it into an "alipayAuth" event sent through the
 * ReactInstanceManager.
 */
package com.dratetor.react.component.sdk.cn

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.AuthTask
import com.zaltador.bjsdk_mainland_new.app.BJMGFSdk
import com.zaltador.bjsdk_mainland_new.app.tools.BJMGFSDKTools
import com.zaltador.bjsdk_mainland_new.model.entity.ChargeInfo
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.jalvivel.foundation.bean.AliPayResult
import com.jalvivel.foundation.utils.Utility
import com.alibaba.fastjson.JSON
import com.obbedex.ft_logger.LogProxy
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.react.component.sdk.cn.auth.AuthDialog
import com.dratetor.react.component.sdk.cn.auth.Utils
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

@ReactModule(name = "RnSdkDockModule")
public class RnSdkAuthModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Assigned only inside the UI-thread task of openAuthView, and each call replaces it, so the
     * show* methods reach only the newest dialog.
     */
    private var authDialog: AuthDialog? = null

    override fun getName(): String {
        return TAG
    }

    /**
     * 打开认证界面
     */
    @ReactMethod
    public fun openAuthView(dialogType: Int, isForce: Boolean) {
        // Set on the calling thread, so the SDK has the activity before the dialog task is posted.
        BJMGFSdk.getDefault().activity = getCurrentActivity()
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                // currentActivity is read again when the task runs on the UI thread, and the !!
                // throws if no activity is attached at that moment.
                authDialog = AuthDialog(currentActivity, currentActivity!!, dialogType, isForce)
                authDialog?.show()
            }
        }, ThreadToken.UI)
    }

    @ReactMethod
    public fun showSuccess(authMessage: String?) {
        // The message is stored even when no dialog exists, because this assignment does not
        // depend on authDialog.
        Utils.getInstance().authMessage = authMessage
        // The ?. chain makes this a no-op when openAuthView has not run yet or the dialog has no
        // authView.
        authDialog?.authView?.showSuccess()
    }

    @ReactMethod
    public fun showError(message: String?, errorCode: Int) {
        authDialog?.authView?.showError(message, errorCode)
    }

    @ReactMethod
    public fun showNetExceptionView() {
        authDialog?.authView?.showNetExceptionView()
    }

    @ReactMethod
    public fun setChargeInfo(chargeInfo: String) {
        LogProxy.i(TAG, "chargeInfo = $chargeInfo")
        // Parses the JSON text into a ChargeInfo, which replaces any earlier value held by the
        // Utils singleton.
        val info = JSON.parseObject(chargeInfo, ChargeInfo::class.java)
        LogProxy.i(TAG, "info = $info")
        Utils.getInstance().chargeInfo = info
    }

    @ReactMethod
    public fun setGameAuthWarnType(type: String) {
        // Any unusable input falls back to 0: empty gives 0, and "abc" or " " make toInt throw,
        // which the catch turns into 0. "2" gives 2.
        try {
            if (!TextUtils.isEmpty(type)) {
                BJMGFSDKTools.getInstance().setGameAuthWarnType(type.toInt())
            } else {
                BJMGFSDKTools.getInstance().setGameAuthWarnType(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            BJMGFSDKTools.getInstance().setGameAuthWarnType(0)
        }
    }

    /**
     * Resolved once when the module is built. It is null if no component is registered under that
     * name, and then the handler emits no event.
     */
    val reactHelperProtocol: ReactHelperProtocol? =
        ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol

    /**
     * ========================================
     * 支付宝快捷认证
     * ========================================
     */
    private val SDK_LOGIN_FLAG: Int = 3
    /**
     * Bound to the main looper, so the result is handled on the main thread whichever thread posts
     * it.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_LOGIN_FLAG -> {
                    LogProxy.d(TAG, "alipay auth:" + msg.obj)
                    // msg.obj is the map returned by authV2, cast without a check.
                    val payResult = AliPayResult(msg.obj as Map<String, String?>)
                    val reactManager =
                        reactHelperProtocol?.reactInstanceManager as? ReactInstanceManager
                    if (reactManager != null) {
                        // "9000" sends onSuccess with the result text, and "6001" sends onCancel
                        // with the status. Any other status sends onError with both result and
                        // resultStatus in one JSON object.
                        if ("9000" == payResult.resultStatus) {
                            RnHelper.emitEvent(
                                reactManager, "alipayAuth", RnHelper.generateJson(
                                    "onSuccess", payResult.result
                                )
                            )
                        } else if ("6001" == payResult.resultStatus) {
                            RnHelper.emitEvent(
                                reactManager, "alipayAuth", RnHelper.generateJson(
                                    "onCancel", payResult.resultStatus
                                )
                            )
                        } else {
                            val resultMap = JSONObject()
                            resultMap["result"] = payResult.result
                            resultMap["resultStatus"] = payResult.resultStatus
                            RnHelper.emitEvent(
                                reactManager, "alipayAuth", RnHelper.generateJson(
                                    "onError", resultMap
                                )
                            )
                        }
                    }
                }

                else -> {}
            }
        }
    }


    @ReactMethod
    public fun isInstalledAlipay(promise: Promise) {
        // Checks for the fixed package name and resolves the promise with a plain boolean.
        val isInstall: Boolean =
            Utility.isAppInstall(currentActivity, "com.eg.android.AlipayGphone")
        promise.resolve(isInstall)
    }

    /**
     * 支付宝快捷认证
     */
    @ReactMethod
    public fun callAliPayAuth(authInfo: String) {
        // authV2 blocks until it returns, so it runs on its own thread rather than the bridge
        // thread.
        val runnable = Runnable {
            val authTask =
                AuthTask((ProxyPool.instance.context as Activity))
            val result = authTask.authV2(authInfo, true)
            val msg = Message()
            msg.what = SDK_LOGIN_FLAG
            msg.obj = result
            // The result goes back to the main thread only through the handler.
            mHandler.sendMessage(msg)
        }
        val authThread = Thread(runnable)
        authThread.start()
    }

    companion object {
        /**
         * Also used as the name returned by getName.
         */
        val TAG: String = "RnSdkAuthModule"
    }
}
