/*
 * Bootstraps a component-based SDK router once per process from an Application. It publishes the
 * application globally, turns on logging and initializes the service loader. It then switches off
 * ad components and reads the sdk.xml asset into a Params map. From that map it builds a
 * ProjectInfo, trying fallback keys, and applies it to component statuses and parameters. Order
 * matters: sdk.xml must be parsed before initProjectInfo and initComponentArgs read it, and initAd
 * runs last so its plugin toggles can override earlier statuses. Component and event details are
 * logged on a background coroutine, but only when an NktProtocol or IntelligentProtocol component
 * exists.
 */
package com.dratetor.router.consumer

import android.app.Application
import android.os.Build
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.annotation.model.ThreadMode
import com.dratetor.router.component.AdServiceComponent
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ParamsHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.internal.DefaultLogger
import com.dratetor.router.model.Area
import com.dratetor.router.model.Common
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.protocol.function.NktProtocol
import com.dratetor.router.protocol.function.ObbProtocol
import com.dratetor.router.service.ServiceLoader
import com.dratetor.router.utils.Params
import sdk.proxy.component.ChannelToolComponent
import sdk.proxy.component.XmlToJsonComponent
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

/**
 * Each instance guards its own install with hasInstall, so a second instance would run the whole
 * sequence again.
 */
class InstallGlobalConsumer(private val application: Application) {

    val TAG = this.javaClass.simpleName

    /**
     * Set before any work is done, so an install that throws partway through is never retried by
     * later calls.
     */
    private var hasInstall = false
    /**
     * Holds the coroutine launched by printComponentEvent.
     */
    private var job: Job? = null

    /**
     * Together with hasInstall, the lock makes concurrent calls run the sequence once; later
     * callers return at once.
     */
    @Synchronized
    fun install() {
        if (hasInstall) {
            return
        }
        hasInstall = true
        /*global (application / context)*/
        ProxyPool.instance.application = application
        ProxyPool.instance.context = application
        /*global (tip)*/
        Debugger.logger = DefaultLogger()
        Debugger.enableLog = true
        /*plugin adapter*/
        ServiceLoader.init()
        // Runs before sdk.xml is read, so disabling ad components here is only a default that the
        // plugin toggles in initAd can turn back on.
        checkComponents()

        //sdk.xml param
        val sdkXmlParams = Params()
        // When resolving is off, sdkXmlParams stays empty but is still stored under
        // "RT_SdkXmlParams" for other code to read.
        if (Util.isResolveSdkXml)
            resolveSdkXml(sdkXmlParams)
        ProxyPool.instance.putField("RT_SdkXmlParams", sdkXmlParams)

        //init projectInfo
        if (!Util.isInitProjectInfo)
            // Without project info, install stops here: no ProjectInfo is built, and component
            // args, ad toggles and the component log are all skipped.
            return
        val projectInfo = initProjectInfo(sdkXmlParams)
        // The area is the second "_" segment of extraSign and is compared ignoring case, so "cn"
        // matches. For such projects the ObbProtocol component is disabled if it is a
        // ServiceComponent.
        if (Area.CN.equals(projectInfo.area, true)) { // china
            (ComponentPool.instance.getComponent(ObbProtocol::class.java.canonicalName ?: "") as? ObbProtocol)?.let { component ->
                (component as? ServiceComponent)?.status = false
            }
        }

        //set channel title
        Util.getChannelComponent()?.addTitle(projectInfo.channel)

        ProxyPool.instance.currentLanguageName = projectInfo.languageName

        Util.init()

        //initComponent -> status
        initComponentArgs(projectInfo, sdkXmlParams)


        //init ad
        try {
            // Ad setup failures are caught so that the protocol check and logging below still run.
            initAd(projectInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 仅在存在 NktProtocol 或 IntelligentProtocol 时打印组件与事件信息
        if ((ComponentPool.instance.getComponent(NktProtocol::class.java.canonicalName ?: "") as? NktProtocol) == null
            && (ComponentPool.instance.getComponent(IntelligentProtocol::class.java.canonicalName ?: "") as? IntelligentProtocol) == null
        ) {
            return
        }

        printComponentEvent()
    }

    /**
     * Reads ad values from ChannelToolComponent. If that component is missing, every read becomes
     * "" through orEmpty: adCode, official and gdtCode are "", isMicroCloudPackage is false, and
     * no plugin toggles apply.
     */
    private fun initAd(projectInfo: ProjectInfo) {
        //gdtCode
        val toolComponent =
            ComponentPool.instance.getComponent(ChannelToolComponent::class.java.canonicalName ?: "") as? ChannelToolComponent
        Util.getChannelComponent()?.apply {
            // Overwrites the adCode that initProjectInfo set from sdk.xml, even with "" when the
            // tool has no value.
            this.adCode = toolComponent?.get("adCode").orEmpty()
            this.official = toolComponent?.get("cOfficial").orEmpty()
        }

        projectInfo.gdtCode = toolComponent?.get("gdtCode").orEmpty()
        Debugger.info("gdtCode : ${projectInfo.gdtCode}", TAG)

        // 当前包是否为微云包
        projectInfo.isMicroCloudPackage = !toolComponent?.get("cloud").isNullOrEmpty()
        Debugger.info("isMicroCloudPackage : ${projectInfo.isMicroCloudPackage}", TAG)
        if (!projectInfo.isMicroCloudPackage) {
            // 非微云包时读取 micropkg.txt
            val hasMicroPkg: Boolean =
                application.assets.list("")?.contains("micropkg.txt") == true // micropkg.txt 文件
            if (hasMicroPkg) {
                application.assets.open("micropkg.txt").use {
                    val flag = String(it.readBytes()).trim()
                    // Only an exact "1" after trimming counts: "1\n" gives true, while "01" or
                    // "true" give false.
                    projectInfo.isMicroPackage = "1" == flag
                }
            }
        }
        Debugger.info("isMicroPackage : ${projectInfo.isMicroPackage}", TAG)
        //各个组件的开关
        val plugins = toolComponent?.get("plugins").orEmpty()
        Debugger.info("ad adToggle : $plugins", TAG)
        if (plugins.isNotEmpty()) {
            // Expects a JSON array such as [{"name":"x","status":"1"}]. A parse failure of the
            // array itself is not caught here and reaches the catch in install.
            val array = JSON.parseArray(plugins)
            Debugger.info("ad adToggle array : $array", TAG)
            for (i in 0 until array.size) {
                try {
                    // A bad entry is caught on its own, so it skips only that entry and the rest
                    // still apply.
                    val obj = array.getJSONObject(i)
                    val name = obj.getString("name").orEmpty()
                    val status = obj.getString("status").orEmpty()
                    Debugger.info("ad name : $name status : $status", TAG)
                    // Any status other than "1" disables the named component; an unknown name
                    // matches nothing and is ignored.
                    ComponentHelper.getComponentByTitle(name)?.status = "1" == status
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * set component status
     *
     * @param projectInfo
     * @param sdkXmlParams
     */
    private fun initComponentArgs(projectInfo: ProjectInfo, sdkXmlParams: Params) {

        // The split does not trim, so "a, b" yields "a" and " b", and only a title written exactly
        // as " b" would match the second one.
        val disabledPlugins =
            ParamsHelper.getSdkXmlProperty("disablePlugins", sdkXmlParams).split(",")
                .toSet()
        Debugger.info("disabled plugin: $disabledPlugins", TAG)

        // 设置插件开关
        projectInfo.currentPlugins.forEach { title ->
            val component = ComponentHelper.getComponentByTitle(title) ?: return@forEach
            try {
                // get components of disabled
                if (disabledPlugins.contains(title)) {
                    component.status = false
                    Debugger.info("disabled plugin title: $title", TAG)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // get components params
            val sdkParams =
                ParamsHelper.getSdkXmlProperty("sdkParams_$title", sdkXmlParams)

            // If the string tool is unavailable, the check yields null, which is not true, so
            // parsing is attempted; any failure is caught below.
            if (ToolHelper.stringTool()?.isEmpty(sdkParams) != true) {
                try {
                    val jsonObject = JSON.parseObject(sdkParams)
                    // A component reached under several titles ends with the last title in
                    // currentPlugins order that had sdkParams.
                    component.currentTitle = title
                    val value = Params()
                    value.setParams(jsonObject)
                    component.putParam(Common.COMPONENT_PARAMS, value)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 初始化项目信息
     *
     * @param sdkXmlParams 配置信息
     * @return 项目信息
     */
    private fun initProjectInfo(sdkXmlParams: Params): ProjectInfo {
        // All fields are read inside one try, so an exception stops filling at that point. The
        // partly filled ProjectInfo is still stored in ProxyPool and returned.
        val projectInfo = ProjectInfo()
        try {
            // yc组件 ID集
            val ycPlugins = ParamsHelper.getSdkXmlProperty("ycPlugins", sdkXmlParams)
            val plugins = ParamsHelper.getSdkXmlProperty("Plugins", sdkXmlParams)

            // 入口类型
            val gameAssetsType =
                ParamsHelper.getSdkXmlProperty("gameAssetsType", sdkXmlParams).toIntOrNull()
                    ?: ParamsHelper.getSdkXmlProperty("config_task_gameAssetsType", sdkXmlParams)
                        .toIntOrNull()
                    ?: 1

            // Only 0 selects "Plugins"; any other value, including the default 1, selects
            // "ycPlugins".
            val currentPlugins = if (gameAssetsType == 0) plugins else ycPlugins

            //编译后的项目信息
            projectInfo.appId =
                ParamsHelper.getSdkXmlProperty("appId", sdkXmlParams).takeIf(String::isNotEmpty)
                    ?: ParamsHelper.getSdkXmlProperty("productId", sdkXmlParams)

            projectInfo.appKey = ParamsHelper.getSdkXmlProperty("appKey", sdkXmlParams).takeIf(
                String::isNotEmpty
            ) ?: ParamsHelper.getSdkXmlProperty("config_task_yc_appkey", sdkXmlParams)

            // The fallback takes appAlias up to its first "_", so "abc_cn" gives "abc" and "abc"
            // gives "abc".
            projectInfo.appTitle = ParamsHelper.getSdkXmlProperty("appCode", sdkXmlParams).takeIf(
                String::isNotEmpty
            ) ?: ParamsHelper.getSdkXmlProperty("appAlias", sdkXmlParams)
                .substringBefore("_")

            projectInfo.buglyId = ParamsHelper.getSdkXmlProperty("buglyId", sdkXmlParams)
            projectInfo.crcValue = ParamsHelper.getSdkXmlProperty("crcValue", sdkXmlParams)
            projectInfo.enterType = gameAssetsType
            // This fallback keeps appAlias from the first "_" onward, so "abc_cn" gives "_cn" and
            // "abc" gives "", and the split below relies on that leading "_".
            projectInfo.extraSign = ParamsHelper.getSdkXmlProperty("extraSign", sdkXmlParams)
                .takeIf(String::isNotEmpty)
                ?: ParamsHelper.getSdkXmlProperty("appAlias", sdkXmlParams)
                    .substring(ParamsHelper.getSdkXmlProperty("appAlias", sdkXmlParams).substringBefore("_").length)
            if (ToolHelper.stringTool()?.isEmpty(projectInfo.extraSign) == false) {
                // The area is the second "_" segment of extraSign. For "abc_cn" the fallback above
                // gives "_cn", which splits into ["", "cn"], so the area is "cn". A set value of
                // "x_cn_y" also gives "cn"; one without "_" leaves the area unset.
                projectInfo.extraSign.split("_").getOrNull(1)?.let { projectInfo.area = it }
            }
            projectInfo.proxyDomain =
                ParamsHelper.getSdkXmlProperty("sdkParamsDomain", sdkXmlParams)
                    .takeIf(String::isNotEmpty)
                    ?: ParamsHelper.getSdkXmlProperty("config_task_yc_domain", sdkXmlParams)

            // Seconds since the epoch at install time, as a string; for example 1700000000123 ms
            // becomes "1700000000".
            projectInfo.firstReportTime = (System.currentTimeMillis() / 1000).toString()

            projectInfo.languageName = ParamsHelper.getSdkXmlProperty("languageName", sdkXmlParams)
                .takeIf(String::isNotEmpty)
                ?: ParamsHelper.getSdkXmlProperty("config_task_sdkparams_area", sdkXmlParams)
            projectInfo.operator = ParamsHelper.getSdkXmlProperty("Operator", sdkXmlParams)
                .takeIf(String::isNotEmpty)
                ?: ParamsHelper.getSdkXmlProperty("channelAlias", sdkXmlParams)
            // split always returns at least one element, so [0] cannot throw; an empty ycPlugins
            // gives "".
            projectInfo.otherOperator = ycPlugins.split(",")[0]
            projectInfo.permissionTipsType =
                ParamsHelper.getSdkXmlProperty("permissionTipsType", sdkXmlParams)
            projectInfo.plugins = plugins
            projectInfo.sdkVersion = ParamsHelper.getSdkXmlProperty("sdkVersion", sdkXmlParams)
            // Falls back to "v1.0.0" when the property is empty.
            projectInfo.serverVersion =
                ParamsHelper.getSdkXmlProperty("sdkParamsUrlVersion", sdkXmlParams)
                    .takeIf(String::isNotEmpty)
                    ?: "v1.0.0"
            projectInfo.ycPlugins = ycPlugins
            // No trimming is done, and an empty list becomes a one-element array holding "".
            projectInfo.currentPlugins = currentPlugins.split(",").toTypedArray()
            projectInfo.proDomain = ParamsHelper.getSdkXmlProperty("proDomain", sdkXmlParams)
            projectInfo.sitDomain = ParamsHelper.getSdkXmlProperty("sitDomain", sdkXmlParams)
            projectInfo.newPushDomain =
                ParamsHelper.getSdkXmlProperty("newPushDomain", sdkXmlParams)
                    .takeIf(String::isNotEmpty)
                    ?: ParamsHelper.getSdkXmlProperty("config_task_push_domain", sdkXmlParams)
            projectInfo.bugFlyId = ParamsHelper.getSdkXmlProperty("BugFlyID", sdkXmlParams)
            projectInfo.bugFlyUrl = ParamsHelper.getSdkXmlProperty("BugFlyUrl", sdkXmlParams)
            projectInfo.sdkParamsAppID =
                ParamsHelper.getSdkXmlProperty("SdkParamsAppId", sdkXmlParams)
                    .takeIf(String::isNotEmpty)
                    ?: ParamsHelper.getSdkXmlProperty("config_task_channel_appid", sdkXmlParams)
            projectInfo.ignoreYCCheck =
                ParamsHelper.getSdkXmlProperty("ignoreYCCheck", sdkXmlParams)
            // Defaults to "0" when the property is empty.
            projectInfo.obbCount = ParamsHelper.getSdkXmlProperty("obbCount", sdkXmlParams)
                .takeIf(String::isNotEmpty) ?: "0"
            projectInfo.clientDomain =
                ParamsHelper.getSdkXmlProperty("clientDomain", sdkXmlParams).takeIf(String::isNotEmpty)
                    ?: ParamsHelper.getSdkXmlProperty("config_task_sdk_domain", sdkXmlParams)
            projectInfo.nativeCode = ParamsHelper.getSdkXmlProperty("nativeCode", sdkXmlParams)

            // Set here from sdk.xml, but initAd later overwrites it with the ChannelToolComponent
            // value.
            Util.getChannelComponent()?.adCode =
                ParamsHelper.getSdkXmlProperty("adCode", sdkXmlParams)

            projectInfo.pType = ParamsHelper.getSdkXmlProperty("pType", sdkXmlParams)

            projectInfo.gameArea = ParamsHelper.getSdkXmlProperty("gameArea", sdkXmlParams)
                .takeIf(String::isNotEmpty) ?: ParamsHelper.getSdkXmlProperty(
                "config_task_sdkparams_area", sdkXmlParams
            )

            projectInfo.sdkParamsArea = ParamsHelper.getSdkXmlProperty("sdkParamsArea", sdkXmlParams)
                .takeIf(String::isNotEmpty) ?: ParamsHelper.getSdkXmlProperty(
                "config_task_sdkparams_area", sdkXmlParams
            )

            // Read from app meta-data; it becomes "" when the tool is absent or returns null.
            projectInfo.packTabType = ToolHelper.appTool()?.getMetaData("packTabType") ?: ""

            projectInfo.mediaAdPlatform = ParamsHelper.getSdkXmlProperty("planAdMediaType", sdkXmlParams)

            // The sdkjson property is Base64 text: an empty property skips decoding, and a decoded
            // one becomes a String.
            val sdkjson = ParamsHelper.getSdkXmlProperty("sdkjson", sdkXmlParams).takeIf {
                it.isNotEmpty()
            }?.let {
                try {
                    // On API 26 and later, the java.util.Base64 basic decoder throws
                    // IllegalArgumentException for any character outside the Base64 alphabet, line
                    // breaks included. Older devices use android.util.Base64.
                    val strByte: ByteArray = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Base64.getDecoder().decode(it)
                    } else {
                        android.util.Base64.decode(it, android.util.Base64.DEFAULT)
                    }
                    String(strByte)
                } catch (e: IllegalArgumentException) {
                    e.message?.let {
                        // Only IllegalArgumentException is caught here; any other error falls
                        // through to the outer catch and stops filling the ProjectInfo.
                        Debugger.error("解密sdkjson 失败:", it)
                    }
                    null
                }
            }
            // An empty or undecodable sdkjson property leaves null here, which becomes "".
            projectInfo.sdkJson = sdkjson.orEmpty()

            //过滤开关的字段
            projectInfo.disablePlugins =
                ParamsHelper.getSdkXmlProperty("disablePlugins", sdkXmlParams)

            Debugger.info("projectinfo sdkjson final = ${projectInfo.sdkJson}")

            Debugger.info("projectinfo = $projectInfo")

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Stored even after a failure above, so later steps see whatever fields were filled.
        ProxyPool.instance.projectInfo = projectInfo

        return projectInfo
    }

    /**
     * Blocks the calling thread until parsing ends. The XML must turn into StringList.String
     * entries. If XmlToJsonComponent is missing or that structure is absent, the method returns
     * before setDefaultParams and the params stay empty. A missing sdk.xml throws and is caught
     * below.
     */
    private fun resolveSdkXml(sdkXmlParams: Params) = runBlocking {
        try {
            // 解析sdk.xml
            val jsonArray = application.assets.open("sdk.xml").use {
                val component =
                    ComponentPool.instance.getComponent(XmlToJsonComponent::class.java.canonicalName ?: "") as? XmlToJsonComponent
                component?.toJson(it)?.getJSONObject("StringList")?.getJSONArray("String")
            } ?: return@runBlocking
            // Non-object entries are dropped. Each object stores Name with its Value, or with
            // "content" when Value is empty. For example
            // {"Name":"appId","Value":"","content":"123"} stores appId = "123".
            jsonArray.asFlow().filter {
                it is JSONObject
            }.collect {
                val obj = it as JSONObject
                val name = obj.getString("Name")
                val value = obj.getString("Value")
                sdkXmlParams.set(
                    name, if (ToolHelper.stringTool()?.isEmpty(value) == true) {
                        obj.getString("content") ?: ""
                    } else {
                        value
                    }
                )
            }
            // 设置参数的缓存
            ParamsHelper.setDefaultParams(sdkXmlParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * runBlocking is needed because collect suspends; it runs on the caller's thread.
     */
    private fun checkComponents() = runBlocking {
        // 广告组件默认关闭，通过全局过滤的组件设置默认参数
        ComponentPool.instance.getAllComponents().forEach {
            if (it is AdServiceComponent) {
                it.status = false
            }
            // The global filter is read on every iteration. Matching components get a fresh empty
            // Params that initComponentArgs may later replace.
            val globalFilter = ProxyPool.instance.globalFilter
            if (globalFilter(it)) {
                it.putParam(Common.COMPONENT_PARAMS, Params())
            }
        }

        // 过滤出所有组件将要接收的 方法任务
        EventMethodPool.instance.mMethodMap.forEach { (token, task) ->
            task.asFlow().filter { taskItem ->

                ComponentHelper.getComponentByTitle(taskItem.title)?.takeIf {
                    it is ChannelServiceComponent
                            && taskItem.method.returnType.name.equals("void", ignoreCase = true)
                            && taskItem.threadMode == ThreadMode.DEFAULT
                }?.let {
                    return@filter true
                } ?: let {
                    return@filter false
                }
            }.collect {
                Debugger.info(
                    "[ROUNDTABLE] => run eventMethod:[${token}] priority:[${it.priority}] component:[${it.title}] method's name:[${it.method.name}]",
                    TAG
                )
            }
        }
    }

    /**
     * Launches on GlobalScope with the IO dispatcher, so install returns without waiting for the
     * log lines.
     */
    private fun printComponentEvent() {
        job = GlobalScope.launch(Dispatchers.IO) {
            ComponentPool.instance.getAllComponents().forEach { component ->
                Debugger.info(
                    "[ROUNDTABLE] => component -> titles:${component.titles} protocols:${component.protocols} class:${component.javaClass.canonicalName} group:${
                        component.group
                    } status:[${component.status}] has obj:[${component.obj != null}]",
                    TAG
                )
            }
            // Each task line repeats the total size of its token's task list, so a token with
            // three tasks logs size 3 three times.
            EventMethodPool.instance.mMethodMap.forEach { (token, task) ->
                task.forEach {
                    Debugger.info(
                        "[ROUNDTABLE] => event -> name:[${token}] size:[${task.size()}] component:[${it.title}] method's name:[${it.method.name}] priority:[${it.priority}] thread:[${it.threadMode.name}]",
                        TAG
                    )
                }
            }
        }
    }
}
