/*
 * Plugs this SDK into the host's component lifecycle and gives React Native the RnSdkPackage.
 * initApplication sets the bundle and module names on reactSdkProtocol. Resume, pause and destroy
 * reach the SDK only while isRNSdkRunning is true. onCreate registers this object as the dock
 * click listener, so onClick turns dock item types into "controllEvent" events and closes the
 * drawer. Results for three permission request codes go to the BaseSdkTools permission handler.
 */
package com.dratetor.react.component.sdk.cn

import android.app.Activity
import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.zaltador.bjsdk_mainland_new.app.BJMGFSdk
import com.zaltador.bjsdk_mainland_new.ui.dock.BJMGFDockDrawer
import com.zaltador.bjsdk_mainland_new.ui.dock.DockManagerBeta
import com.jalvivel.foundation.listener.OnExtraDockClickListener
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.react.component.sdk.cn.hwylogin.HwyLoginHelper
import com.dratetor.react.component.sdk.cn.hwylogin.HwyLoginTools
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactSdkProtocol
import com.dratetor.router.utils.Params

public class RnSdkComponent : ExtendServiceComponent(), ReactBundleProtocol,
    OnExtraDockClickListener {

    /**
     * Not assigned anywhere in this class; while it is null, the assignments in initApplication
     * are skipped.
     */
    private var reactSdkProtocol: ReactSdkProtocol? = null
    override fun getReactPackage(): Any {
        return RnSdkPackage();
    }

    /**
     * Runs at construction, before any lifecycle callback.
     */
    init {
        inject(this)
    }

    override fun initApplication(params: Params) {
        super.initApplication(params)
        Debugger.info("RnSdkComponent","initApplication ")
        // Login setup is skipped when getInstance returns null.
        HwyLoginHelper.getInstance()?.initApplication(application)
        // Bundle and module names are given the same value.
        reactSdkProtocol?.bundleName = "sdkHwyView"
        reactSdkProtocol?.moduleName = "sdkHwyView"
        Debugger.info("RnSdkComponent","setModuleName|sdkHwyView")

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent becomes the activity's intent before dealLogin is called.
        if (getActivity() != null) {
            getActivity()?.setIntent(intent)
            getActivity()?.intent?.putExtras(intent)
            getActivity()?.apply {
                HwyLoginTools.getInstance().dealLogin(this)
            }
        }
    }

    override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)
        BaseSdkTools.getInstance().setOnExtraDockClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Forwarded only while isRNSdkRunning is true; onPause uses the same guard.
        if (BaseSdkTools.getInstance().isRNSdkRunning) {
            BJMGFSdk.getDefault().onResume(getActivity())
        }
    }

    override fun onPause() {
        super.onPause()
        if (BaseSdkTools.getInstance().isRNSdkRunning) {
            BJMGFSdk.getDefault().onPause(getActivity())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 销毁也关闭Dock
        try {
            // closeDock runs before removeDock. Any exception is caught and printed, so it cannot
            // escape onDestroy.
            if (BaseSdkTools.getInstance().isRNSdkRunning) {
                val manager: DockManagerBeta = BJMGFSdk.getDefault().dockManager
                manager.closeDock()
                manager.removeDock()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only types 0, 1, 9 and 12 set an eventName. Any other type leaves params empty, returns
     * false and leaves the drawer alone. For example, type 9 sends {"eventName":"goToVip"}, closes
     * the drawer and returns true.
     */
    override fun onClick(type: Int): Boolean {
        val params = JSONObject()
        when (type) {
            0 -> {
                //账户中心
                params["eventName"] = "goToAccountManager"
            }

            1 -> {
                //客服中心
                params["eventName"] = "goToCustomer"
            }

            9 -> {
                //vip
                params["eventName"] = "goToVip"
            }

            12 -> {
                //扫码
                params["eventName"] = "goToScan"
            }
        }
        return if (params.size > 0) {
            ComponentEventHelper.eventHandler("controllEvent", params.toJSONString())
            val drawer: BJMGFDockDrawer =
                BJMGFSdk.getDefault().dockManager.getDock().getDrawer()
            // The account notification is cleared only when it is set, and then the drawer is
            // closed in both cases.
            if (drawer.isAccountNotify) {
                drawer.notifyAccount(false)
            }
            drawer.closeDirectDrawer()
            true
        } else {
            false
        }
    }

    /**
     * Both return null; the names are instead set on reactSdkProtocol in initApplication.
     */
    override fun bundleName(): String? {
        return null
    }

    override fun moduleName(): String? {
        return null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Debugger.info("onRequestPermissionsResult","requestCode = $requestCode")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The three codes are handled the same way, and other codes reach only super. Nothing
        // happens if there is no activity or the permission object is null.
        when (requestCode) {
            3155 -> {
                getActivity()?.apply {
                    BaseSdkTools.getInstance().permission?.handleResult(this, requestCode, permissions, grantResults)
                }
            }

            3156 -> {
                getActivity()?.apply {
                    BaseSdkTools.getInstance().permission?.handleResult(this, requestCode, permissions, grantResults)
                }
            }

            3158 -> {
                getActivity()?.apply {
                    BaseSdkTools.getInstance().permission?.handleResult(this, requestCode, permissions, grantResults)
                }
            }
        }
    }
}
