/*
 * Gives the game layer general SDK services. At init it tags crash reports with the device id from
 * the channel component, and it reports root, Xposed or a listed running service through
 * assistCheck. Later calls answer permission queries, open the store page and save the current
 * role. The permission methods look up a PermissionProtocol component in ComponentPool on every
 * call; when none is registered, they send a success event to the game through
 * gameProxyTool().callUnity. Permission answers are strings: "1" means a required permission is
 * missing and "0" covers every other case.
 */
package com.dratetor.router.component

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.alibaba.fastjson.JSONObject

import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.PermissionProtocol
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.utils.Params

class UniversalComponent : ExtendServiceComponent(), UniversalComponentProtocol {

    private val DO_CHECK_REQ_PERMISSIONS = "doCheckRequisitePermissions"
    private val DO_CHECK_PERMISSIONS = "doCheckPermissions"
    /**
     * assistCheck sends its reports through this field, and a report is dropped while the field is
     * null.
     */
    private var collectionProtocol: CollectionProtocol? = null

    /**
     * gameArea sets this and enterGame reads it, so a role saved before gameArea is called carries
     * an empty area.
     */
    private var mArea = ""

    // 风窝相关服务
    private val fengwoServices = arrayOf(
        "com.cyjh.mq.service.IpcService",
        "com.cyjh.gundam.service.ScriptService.p",
        "com.cyjh.gundam.fengwoscript.service.ScriptService"
    )

    override fun init(params: Params) {
        super.init(params)
        // 调bugly
        try {
            // Both crash libraries are reached by reflection, so the component loads whether or
            // not either library is on the classpath. A missing class or method throws, and the
            // catch only logs it.
            val buglyClass = Class.forName("com.tencent.bugly.crashreport.CrashReport")
            val methodCall = buglyClass.getMethod(
                "putUserData",
                Context::class.java,
                String::class.java,
                String::class.java
            )
            // putUserData is static, hence the null receiver; the id passed is null when no
            // channel component is registered.
            methodCall.invoke(
                null,
                getContext(),
                "sdkUniqueId",
                ComponentPool.getInstance().getChannelComponent()?.getImei()
            )
            Debugger.info("You are using bugly")
        } catch (e: Throwable) {
            Debugger.info("Maybe you are not using bugly, looking at me!$e")
        }

        // 调bugfly
        try {
            val bugflyClass = Class.forName("com.obbedex.bugfly.crashreport.CrashReport")
            val bugflyMethodCall = bugflyClass.getMethod(
                "putUserData",
                Context::class.java,
                String::class.java,
                String::class.java
            )
            bugflyMethodCall.invoke(
                null,
                getContext(),
                "sdkUniqueId",
                ComponentPool.getInstance().getChannelComponent()?.getImei()
            )
            Debugger.info("You are using bugfly")
        } catch (e: Throwable) {
            Debugger.info("Maybe you are not using bugfly, looking at me!$e")
        }

        // root/xposed 检测，非 root 时检测风窝服务
        if (checkTool()?.checkIsRoot() == true) {
            var errorInfo: String = "root"
            // Xposed is checked only on rooted devices, so the report text is either "root" or
            // "root,xposed".
            if (checkTool()?.checkIsXposedExist() == true) {
                errorInfo = "root,xposed"
            }
            assistCheck(errorInfo)
        } else {
            // This runs only on non-rooted devices, and the loop stops at the first running
            // service, so at most one report is made.
            for (serviceName in fengwoServices) {
                if (appTool()?.isServiceRunning(serviceName) == true) {
                    assistCheck("fengwo")
                    break
                }
            }
        }

    }

    override fun getDomain(): String {
        return projectInfo().getProxyDomain()
    }

    override fun getNewPushDomain(): String {
        return projectInfo().getNewPushDomain()
    }

    fun setLanguage(params: Params) {
        ProxyPool.getInstance().setCurrentLanguageName(params.getString("language", "game_language"))
    }

    fun gameArea(value: String) {
        mArea = value
    }

    fun openAppStore(packageName: String) {
        var packageName: String? = packageName
        if (packageName == null || packageName.isEmpty()) {
            packageName = appTool()?.getCurrentAppPackageName() ?: getContext().packageName
        }
        try {
            val uri = Uri.parse("market://details?id=" + packageName!!)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK is needed because getContext() may not be an Activity. If no app handles
            // the market URI, startActivity throws, and the catch only prints the error.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            getContext().startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Saves the role under "sdk.proxy.gameinfo." plus the account uid, so each account keeps its
     * own record, with the same keys as Util's PROXY_ constants. lastEnterTime holds whole seconds
     * as a string, for example 1700000000123 ms becomes "1700000000".
     */
    override fun enterGame(params: Params) {
        val proxyJsonObject = JSONObject()
        proxyJsonObject["area"] = mArea
        proxyJsonObject["serverId"] = roleInfo().getServerId()
        proxyJsonObject["serverName"] = roleInfo().getServerName()
        proxyJsonObject["roleId"] = roleInfo().getId()
        proxyJsonObject["lastEnterTime"] = (System.currentTimeMillis() / 1000).toString()
        projectTool()?.saveProxyInfo("sdk.proxy.gameinfo." + accountInfo().getUid(), proxyJsonObject.toString())

    }

    /**
     * Builds a report with ask type "127" and the detection text, such as "root,xposed" or
     * "fengwo".
     */
    private fun assistCheck(errorInfo: String) {
        var collectInfo = CollectInfo()
        collectInfo.setAskType("127")
        collectInfo.setErrorInfo(errorInfo)
        collectionProtocol?.networkError(collectInfo)
    }

    /**
     * Without a registered PermissionProtocol component, the game at once gets a
     * doCheckRequisitePermissions success event; with a component registered, nothing is sent
     * here.
     */
    fun checkRequisitePermissions() {
        val component =
            ComponentPool.getInstance().getComponent(PermissionProtocol::class.java.canonicalName ?: "")
        if (component is PermissionProtocol) {

        } else {
            gameProxyTool()?.let {
                it.createEventWithSuccess(DO_CHECK_REQ_PERMISSIONS, "").toJSONString().let { event ->
                    it.callUnity(
                        event
                    )
                }
            }
        }
    }

    /**
     * Follows the same pattern as checkRequisitePermissions but sends the doCheckPermissions event
     * instead.
     */
    fun doCheckPermissions(params: Params) {
        val component =
            ComponentPool.getInstance().getComponent(PermissionProtocol::class.java.canonicalName ?: "")
        if (component is PermissionProtocol) {

        } else {
            gameProxyTool()?.let {
                it.createEventWithSuccess(DO_CHECK_PERMISSIONS, "").toJSONString().let { event ->
                    it.callUnity(
                        event
                    )
                }
            }
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun gameHasRequisiteSelfPermissions(): String {
        val component =
            ComponentPool.getInstance().getComponent(PermissionProtocol::class.java.canonicalName ?: "")
        return if (component is PermissionProtocol) {
            // The required list comes from the bjm_permission meta-data as backtick-separated
            // names; absent or empty meta-data counts as nothing missing.
            var bjmPermission = appTool()?.getMetaData("bjm_permission") ?: ""
            var result = if (bjmPermission.isNotEmpty()) {
                val permissionArray = bjmPermission.split("`").toTypedArray()
                // Only an explicit false gives "1", while true or null gives "0". For example,
                // "A`B" splits to [A, B], and if B is not granted the result is "1".
                if (component.hasSelfPermissions(permissionArray) == false) "1" else "0"
            } else {
                "0"
            }
            // When the answer is "0", the game also gets the doCheckRequisitePermissions success
            // event; when the answer is "1", no event is sent.
            if (result == "0") {
                gameProxyTool()?.let {
                    it.createEventWithSuccess(DO_CHECK_REQ_PERMISSIONS, "").toJSONString().let { event ->
                        it.callUnity(
                            event
                        )
                    }
                }
            }

            result
        } else {
            // Without a permission component, the event is always sent and "0" is returned.
            gameProxyTool()?.let {
                it.createEventWithSuccess(DO_CHECK_REQ_PERMISSIONS, "").toJSONString().let { event ->
                    it.callUnity(
                        event
                    )
                }
            }
            "0"
        }
    }


    /**
     * Checks a backtick-separated list from the caller. Without a permission component the answer
     * is always "0", and unlike gameHasRequisiteSelfPermissions this method never sends an event.
     */
    fun gameHasSelfPermissions(permissions: String): String {
        val component = ComponentPool.getInstance().getComponent(PermissionProtocol::class.java.canonicalName ?: "")
        return if (component is PermissionProtocol) {
            val permissionArray = permissions.split("`").toTypedArray()
            if (component.hasSelfPermissions(permissionArray) == false) "1" else "0"
        } else {
            "0"
        }
    }

    override fun sendMessage(params: Params) {}
}
