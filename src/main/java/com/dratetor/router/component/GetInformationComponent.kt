/*
 * Answers string-valued queries about the app, the device, the account and the SDK setup. Most
 * getters follow one pattern: when proxyPool() reports a cloud environment, a non-empty value
 * stored under the method's own key and read through microTool's getLocalSpValue wins. Otherwise
 * the value comes from projectInfo(), appTool(), spTool(), AppInfoData or the channel component.
 * Results are mostly strings, with "" for missing values and "0"/"1" or "true"/"false" as flags.
 * enterGame and alreadyCreateRole share preference state: the first writes "1" under the current
 * uid, so the second reports "1" only after that write for the same uid.
 */
package com.dratetor.router.component

import android.annotation.SuppressLint
import android.provider.Settings
import android.text.TextUtils

import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.MacUtils
import com.jalvivel.foundation.utils.SpUtil
import com.jalvivel.foundation.utils.Utility
import com.dratetor.router.core.Util
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.HwyProtocol
import com.dratetor.router.protocol.function.ShareProtocol
import com.dratetor.router.utils.Params

import java.io.File

import sdk.proxy.component.MicroToolComponent

/**
 * 获取各种信息的组件
 */
class GetInformationComponent : ExtendServiceComponent() {
    /**
     * Read only through a safe call in loginType, so while this is null that method returns "".
     */
    private var eventManage: EventManageComponent? = null
    /**
     * Every cloud lookup goes through a safe call on this field, so while it is null the cloud
     * branch yields nothing and each getter uses its local fallback.
     */
    private var microTool: MicroToolComponent? = null

    /**
     * 渠道代号
     */
    fun channelCode(): String? = projectInfo().channel

    /**
     * 渠道版本
     */
    fun channelVersion(): String? {
        // An empty stored string counts as absent, so it falls through to sdkVersion just as
        // outside the cloud environment.
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("channelVersion")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return projectInfo().sdkVersion
    }


    fun projectId(): String? = projectInfo().appId

    /**
     * 获取广告渠道
     */
    fun adCode(): String {
        // Three sources are tried in order and the first non-empty one wins: the cloud value, the
        // channel component's adCode, then the "adCodeFromMicro" preference. When all are empty or
        // null the result is "".
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("adCode")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }

        // The return inside apply leaves adCode itself, not just the lambda.
        Util.getChannelComponent()?.adCode?.apply { if (isNotEmpty()) return this }

        spTool()?.getString("adCodeFromMicro", "")?.apply { if (isNotEmpty()) return this }
        return ""
    }

    fun systemVersion(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("systemVersion")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return appTool()?.systemVersion.orEmpty()
    }

    fun versionName(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("versionName")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return appTool()?.appVersionName.orEmpty()
    }

    fun versionCode(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("versionCode")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return appTool()?.appVersionCode.orEmpty()
    }

    fun deviceModel(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("deviceModel")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return appTool()?.model ?: ""
    }

    fun deviceMac(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("deviceMac")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        // The MAC from MacUtils is kept only if isCheckMacAddress accepts it. Otherwise
        // AppInfoData's MAC replaces it, and a null at the end becomes "".
        var mac = MacUtils.getMac()
        if (!MacUtils.isCheckMacAddress(mac)) {
            mac = AppInfoData.getMac()
        }
        return mac ?: ""
    }

    fun deviceId(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("deviceId")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return AppInfoData.getUniqueId() ?: ""
    }

    fun tinkeApkPath(): String {
        // Uses the root of the app's external files directory, so the result has the form
        // <external files dir>/tinker/patches/ with a trailing slash.
        val file = context.getExternalFilesDir("")!!
        return "${file.absolutePath}/tinker/patches/"
    }

    /**
     * 获取buggly appid
     */
    fun buglyId(): String? {
        return projectInfo().buglyId
    }

    fun firstReportTime(): String? {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("firstReportTime")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return projectInfo().firstReportTime
    }

    fun isEmulator(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("isEmulator")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        // A null appTool() reports "false", the same string as a non-emulator device.
        return (appTool()?.isEmulator ?: false).toString()
    }

    /**
     * 获取SDCARD 总大小
     */
    fun sdTotalSize(): String {
        // Divides the value from totalSpace(true) by 1024 as a float. For example, 2048 becomes
        // "2.0", and a null diskTool gives "0.0".
        return ((diskTool()?.totalSpace(true) ?: 0) / 1024.0f).toString()
    }

    /**
     * 获取SDCARD 剩余大小
     */
    fun sdAvailableSize(): String {
        return ((diskTool()?.availableSpace(true) ?: 0) / 1024.0f).toString()
    }


    fun productCode(): String {
        // The two fields are joined with no separator. For example, appTitle "Abc" and extraSign
        // "01" give "Abc01".
        return "${projectInfo().appTitle}${projectInfo().extraSign}"
    }

    fun deviceLanguage(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("deviceLanguage")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        // "zh-CN" is used only when appTool() or its language result is null. There is no check
        // for an empty string.
        return appTool()?.getSystemLanguageWithArea() ?: "zh-CN"
    }

    fun omCode(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("omCode")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return AppInfoData.getUuid() ?: ""
    }

    fun carrier(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("carrier")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return appTool()?.getSimOperator() ?: ""
    }

    fun carrierName(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("carrierName")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return appTool()?.getSimOperatorName() ?: ""
    }

    fun gaid(): String = AppInfoData.getGoogleAdvertisingId()

    /**
     * 代理模式
     */
    fun proxyType(): String {
        // Any non-zero enterType, negative values included, selects "yc".
        return if (projectInfo().enterType != 0) "yc" else "proxy"
    }

    /**
     * 是否开启自更新
     */
    @SuppressLint("LongLogTag")
    fun isSelfUpdate(): String {
        // There is no cloud override here. The flag reflects only whether the pool returns an
        // HwyProtocol for that class name. A null result or a component of another type gives
        // "false".
        val protocol = ComponentPool.getInstance().getComponent(
            HwyProtocol::class.java.canonicalName ?: ""
        )
        return if (protocol !is HwyProtocol) "false" else "true"
    }

    /**
     * 是否分享
     */
    fun isHaveShare(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("isHaveShare")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }

        // This check runs only after the cloud value was absent or empty. It returns "1" only when
        // the pooled component really is a ShareProtocol.
        val protocol = ComponentPool.getInstance().getComponent(
            ShareProtocol::class.java.canonicalName ?: ""
        )
        return if (protocol !is ShareProtocol) "0" else "1"
    }

    fun uid(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("uid")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        // Reads the uid from the channel component's account info. sdkUid reads the same source
        // but checks its own cloud key first.
        return Util.getChannelComponent()?.accountInfo?.uid ?: ""
    }

    fun sdkUid(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("sdkUid")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return Util.getChannelComponent()?.accountInfo?.uid ?: ""
    }

    fun sdkAccountName(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("sdkAccountName")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return BaseSdkTools.getInstance().currentPassPort?.pp ?: ""
    }

    fun resolution(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("resolution")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return screenTool()?.getScreen().orEmpty()
    }


    fun sdkRegion(): String? = projectInfo().area

    fun loginType(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("loginType")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return eventManage?.getLoginType() ?: ""
    }

    /**
     * 获取bugfly id
     */
    fun bugFlyID(): String? = projectInfo().bugFlyId

    /**
     * 获取bugfly url
     */
    fun bugFlyUrl(): String? = projectInfo().bugFlyUrl

    /**
     * sdk参数appid
     */
    fun sdkParamsAppId(): String? = projectInfo().sdkParamsAppID

    /**
     * 获取SD卡缓存路径
     */
    fun sdcardCachePath(): String {
       // The cache directory is created, if needed, before its absolute path is returned.
       return context.externalCacheDir?.also {
            it.mkdirs()
        }!!.absolutePath
    }

    fun areaInfo(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("areaInfo")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        // The pool field is cast to String?, so a stored value of another type throws
        // ClassCastException, while null gives "".
        return (proxyPool().getField("areaInfo") as String?) ?: ""
    }

    /**
     * obb个数
     */
    fun obbCountVal(): String? {
        return projectInfo().obbCount
    }

    fun readyInitCrashReport(): String {
        // Order matters: the meta-data switch is checked first, so "1" there returns "0" in every
        // area. Only area "cn" also needs a non-empty "isShowPrivacyPage" preference. Every other
        // area returns "1".
        if ("1" == Utility.getMetaDataString(context, "isCloseBugfly")) {
            //用户开启闭关
            return "0"
        }
        //如果是国内,自动开启隐私协议之后再开启
        if ("cn" == projectInfo().area) {
            val isShow = spTool()?.getString("isShowPrivacyPage", "")
            if (isShow.isNullOrEmpty()) {
                return "0"//未开启
            }
        }
        return "1"
    }

    @SuppressLint("HardwareIds")
    fun deviceAndroidID(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("deviceAndroidID")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        // Any exception thrown while reading ANDROID_ID is turned into "".
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            ""
        }
    }


    fun pkgAdPlatform(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("pkgAdPlatform")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return AppInfoData.getPackageAdPlatform() ?: ""
    }

    fun isFirstInstall(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("isFirstInstall")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }

        return try {
            // The result is "0" only when FIRST_INSTALL_FLAG is empty and the File check is true.
            // Every other case gives "1", and any exception gives "0".
            val isFirstInstall = TextUtils.isEmpty(
                SpUtil.getStringValue(
                    context,
                    "FIRST_INSTALL_FLAG",
                    ""
                )
            )

            val hasExists = File("").exists()

            if (isFirstInstall && hasExists)
                "0"
            else
                "1"
        } catch (e: java.lang.Exception) {
            "0"
        }
    }

    fun path(): String {
        var path = ""
        try {
            val dir = application.getExternalFilesDir(null)
            // The result looks like <external files dir>/obbedex/<package name>. On any
            // exception the result is "".
            val rootPath = dir!!.path + File.separator + "obbedex"
            val filePath = context.packageName
            path = rootPath + File.separator + filePath
        } catch (e: java.lang.Exception) {
        }
        return path
    }

    /**
     * 获取是否是微端盒子启动的本应用
     *
     * @return "1":是 "0":否
     */
    fun isMicroCloudApp(): String {
        // Has no stored override. It simply mirrors isCloudEnv as "1" or "0".
        return when {
            proxyPool().isCloudEnv -> "1"
            else -> "0"
        }
    }

    /**
     * @return "0": 非折叠屏  "1": 折叠屏
     */
    fun isFoldDisplay(): String {

        return if (Utility.isFoldDisplay(context)) "1" else "0"
    }

    /**
     * 获取是否是热修复包
     */
    fun isTinkerVersion(): String {
        return when {
            // Kotlin equality also treats two nulls as equal, giving "0". Any difference, such as
            // one side being null, gives "1".
            AppInfoData.getAppVersion() == AppInfoData.getManifestVersionName() -> "0"
            else -> "1"
        }
    }

    fun lastCloudServerId(): String {
        // A stored "ServerID" is returned only while the "microRestart" preference is non-empty.
        // Otherwise the result is "" without reading it.
        val crashed = spTool()?.getString("microRestart", "")

        return if (crashed.isNullOrEmpty()) {
            ""
        } else {
            // A null spTool() or a missing value both become "".
            spTool()?.getString("ServerID") ?: ""
        }
    }


    @SuppressLint("LongLogTag")
    fun hwySdkToken(): String {
        if (proxyPool().isCloudEnv) {
            microTool?.getLocalSpValue("hwySdkToken")?.takeIf { it.isNotEmpty() }
                ?.let { return it }
        }
        return BaseSdkTools.getInstance().currentPassPort?.token ?: ""
    }

    @SuppressLint("LongLogTag")
    fun sdkParamsAppKey(): String? {
        // There is no cloud override here. The "p2" parameter is read from the channel component,
        // and a null at any step becomes "", so the declared nullable type is never null.
        return ComponentPool.getInstance().channelComponent?.getComponentParams("p2") ?: ""

    }

    /**
     * The uid itself serves as the preference key, with "1" as the value. The Debugger lines log
     * the uid before the write and the read-back value after it.
     */
    override fun enterGame(params: Params) {
        Debugger.info(" set alreadyCreateRole:" + accountInfo().uid)
        spTool()?.setString(accountInfo().uid, "1")
        Debugger.info(" get alreadyCreateRole:" + spTool()?.getString(accountInfo().uid, ""))
    }

    /**
     * Reads the same uid key that enterGame writes. Any non-empty value counts as "1", and a null
     * spTool() or an unwritten key gives "0".
     */
    fun alreadyCreateRole(): String {
        val have = spTool()?.getString(accountInfo().uid, "")
        Debugger.info(" get alreadyCreateRole:" + have)
        return if (have.isNullOrEmpty()) "0" else "1"
    }

}
