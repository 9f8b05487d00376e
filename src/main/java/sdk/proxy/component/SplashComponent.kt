/*
 * Runs the privacy-policy and splash stage of startup through PolicySplashSDK, with this component
 * as the SDK's listener. onCreate picks the policy addresses from params and lowers the display
 * density in landscape. It then gathers splash image names, chooses the splash type for the "cn"
 * language and starts the SDK. policyResult lets the other components create and restores the
 * density. splashResult and u3dCloseSplash each set flags, so closeSplashAndSendMessageToGame
 * finishes only when both the splash is done and a close was requested. sdkLogoutFinish,
 * beforeLogin and sendSomeMessageToProxy share a "logoutStatus" preference and clickIndex to show
 * the policy again after a logout before the channel login runs.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.Context
import android.os.Build
import android.widget.Toast

import com.alibaba.fastjson.JSONObject

import com.zaltador.collect.ZaltadorCollect
import com.zaltador.collect.info.impl.EventInfo
import com.zaltador.collect.tools.AcquisitionTools
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import com.jalvivel.foundation.utils.Utility
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.CloudEventType
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.MicroCloudProtocol
import com.dratetor.router.protocol.function.MicroProtocol
import com.dratetor.router.protocol.function.SplashProtocol
import com.dratetor.router.protocol.function.ToutiaoProtocol
import com.dratetor.router.protocol.function.YybMicroCloudProtocol
import com.dratetor.router.utils.NotFoundComponentException
import com.dratetor.router.utils.Params
import com.quareria.PolicySplashConfig
import com.quareria.PolicySplashListener
import com.quareria.PolicySplashSDK
import com.quareria.SplashTypeEnum
import com.quareria.util.Logger
import com.quareria.util.Tools

class SplashComponent : ExtendServiceComponent(), SplashProtocol, PolicySplashListener {

    /**
     * 用方案给游戏回调的隐私回调对象
     */
    private var gameCallbackPolicyInfoObject = JSONObject()

    /**
     * 闪屏是否播放完成
     */
    private var splashComplete: Boolean = false

    /**
     * 游戏是否已调用关闭闪屏
     */
    private var gameCallClose = false

    override fun showSplash(second: Float) {

    }

    /**
     * Holds the density read in onCreate before setApplicationDisplay lowers it. recoverDefaultDPI
     * restores it and afterInit reports it, so 360 only remains if onCreate never ran.
     */
    private var defaultDpi = 360
    override fun onCreate(activity: Activity, params: Params) {
        // Cleared on every create; u3dCloseSplash may clear it again. While it is false in a cloud
        // environment, both splashResult and u3dCloseSplash hold back the close.
        projectInfo().isConnectMicroPackage = false

        // Read before setApplicationDisplay edits the configuration, so this is the unmodified
        // density.
        defaultDpi = context.resources.configuration.densityDpi

        var officialUrl = ""
        var preUrl = ""
        // With the SDK json, the param keys depend on whether a ToutiaoProtocol component is
        // registered; otherwise "p1" and "p2" are used. officialUrl is later labelled the
        // official address and preUrl the pre-release one.
        if (appTool()?.useSdkJson() == true) {
            val component = ComponentPool.getInstance().getComponent(ToutiaoProtocol::class.java.canonicalName ?: "") as? ToutiaoProtocol
            if (component != null) {
                officialUrl = params.getString("toutiaoxyLinkOfficial")
                preUrl = params.getString("toutiaoxyLinkPre")
            } else {
                officialUrl = params.getString("xyLinkOfficial")
                preUrl = params.getString("xyLinkPre")
            }
        } else {
            officialUrl = params.getString("p1")
            preUrl = params.getString("p2")
        }

        // Kept for afterInit, which passes them to checkComponentParams under the splash plugin
        // label.
        pluginParams["预发布地址"] = preUrl
        pluginParams["正式地址"] = officialUrl
        setApplicationDisplay()
        val config = PolicySplashConfig()
        language = projectInfo().area

        // The !! throws here if screenTool is null. A true value takes the landscape path,
        // matching setApplicationDisplay.
        val landscape = screenTool()?.screenOrientation()!!

        val splashNames: MutableList<String> = mutableListOf()

        if (landscape) {
            // Channel-supplied names come first, followed by the drawable names found by
            // loadPackSystemConfigSplash.
            splashNames.addAll(ComponentPool.getInstance().channelComponent?.landscapeSplash()!!)
        } else {
            splashNames.addAll(ComponentPool.getInstance().channelComponent?.portraitSplash()!!)
        }

        splashNames.addAll(loadPackSystemConfigSplash())


        config.language = language
        config.channelName = projectInfo().channel
        config.sdkVersion = projectInfo().sdkVersion
        Logger.d("当前游戏语言：$language")
        if ("cn" == language) {
            // When "policyEvn" is unset, the official address is used; any non-empty stored value
            // selects the pre-release address.
            val isOfficialEnv = "" == activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE).getString("policyEvn", "")
            Logger.d("当前环境:${isOfficialEnv}")
            config.policyUrl = if (isOfficialEnv) officialUrl else preUrl
            config.policyBackgroundImageName = "policy_bg"
            config.splashTimeout = 10
            // Channel names containing this marker get 2500 instead of 1000; the image branch
            // below may still raise either value to 6000.
            if (config.channelName.contains("4399")) {
                config.imageSplashDelay = 2500
            } else {
                config.imageSplashDelay = 1000
            }

            var isTcloudPackage = projectInfo().isMicroCloudPackage

            config.microCloudPackage = isTcloudPackage
            val yybMicroCloud = ComponentPool.getInstance().getComponent(YybMicroCloudProtocol::class.java.canonicalName ?: "") as? YybMicroCloudProtocol
            if (yybMicroCloud != null) {
                config.yybMicroPackaging = yybMicroCloud.isMicroEnv()
                config.yybMicroCloudPackaging = yybMicroCloud.isCloudEnv()
            }
            // splashNames already holds the channel and resource names here, so any name at all
            // selects an image splash.
            if (splashNames.size > 0) {
                config.typeEnum = SplashTypeEnum.IMAGE
                // Either an sdkVersion starting with "sh" or app meta-data "is_banshu" equal to
                // "1" overrides the delay chosen above with 6000.
                if (projectInfo().sdkVersion.startsWith("sh")) {
                    config.imageSplashDelay = 6000L

                } else {
                    val key = "is_banshu"

                    val metaData: Any? = Utility.getAppMetaData(activity, key)

                    if ("1" == metaData?.toString()) {
                        config.imageSplashDelay = 6000L
                    }
                }
            } else {
                // Reached only with no names collected. The type falls back to VIDEO unless the
                // channel lists now yield names, in which case ALL uses both the images and the
                // orientation-specific video file.
                if (landscape) {
                    splashNames.addAll(ComponentPool.getInstance().channelComponent?.landscapeSplash()!!)
                } else {
                    splashNames.addAll(ComponentPool.getInstance().channelComponent?.portraitSplash()!!)
                }
                config.typeEnum = if (splashNames.isNotEmpty()) SplashTypeEnum.ALL else SplashTypeEnum.VIDEO
                config.videoName = if (landscape) "logo_l.mp4" else "logo_p.mp4"
            }
        } else {
            // Languages other than "cn" switch the policy off and use an image splash with
            // whatever names were collected, possibly none.
            config.setPolciySwitch(false)
            config.typeEnum = SplashTypeEnum.IMAGE
        }
        // Assigned after every branch so that names added in any branch reach the SDK.
        config.imageList = splashNames

        // Registers this component as listener; policyResult and splashResult are called back
        // through it later.
        PolicySplashSDK.getInstance().initSDK(activity, config, this)
        try {
            // If start() throws, the splash is marked complete, so a later u3dCloseSplash alone
            // can trigger the close sequence.
            PolicySplashSDK.getInstance().start()
        } catch (e: Exception) {
            e.printStackTrace()
            splashComplete = true
        }
    }

    /**
     * 加载系统配置中配置的闪屏
     */
    private fun loadPackSystemConfigSplash(): List<String> {
        // Probes "bjm_splash", then "bjm_splash_0", "bjm_splash_1" and so on up to the first
        // missing id; an id above zero counts as present. Example: base, _0 and _1 present, _2
        // missing gives three names. Without the base name, numbered ones are never checked.
        val splashPaths = mutableListOf<String>()
        val initSplash = reflectTool()!!.getDrawableId("bjm_splash")
        if (initSplash > 0) {
            splashPaths.add("bjm_splash")
            var i = 0
            while (true) {
                val splash = reflectTool()!!.getDrawableId("bjm_splash_" + i)
                if (splash > 0) {
                    splashPaths.add("bjm_splash_" + i)
                } else {
                    break
                }
                i++
            }
        }
        return splashPaths
    }


    /**
     * 尝试调用关闭闪屏，关闭闪屏的条件是
     * 1. 游戏调用了关闭闪屏的方法
     * 2. 闪屏播放完成
     */
    private fun closeSplashAndSendMessageToGame() {
        Logger.d("关闭闪屏:${gameCallClose}:${splashComplete}")
        // Called from both splashResult and u3dCloseSplash, so whichever comes second sees both
        // flags set and performs the close. The flags are cleared, so a later call does not close
        // again.
        if (gameCallClose && splashComplete) {
            splashComplete = false
            gameCallClose = false
            // The game gets the finished event first, then start data is uploaded, and only then
            // does the SDK remove its splash.
            sendEventToGame(0)
            uploadCloudGameStartEnd()
            PolicySplashSDK.getInstance().closeSplash()
        }
    }

    /**
     * 给游戏发送事件，0 为闪屏结束，其他为隐私政策完成
     */
    private fun sendEventToGame(type: Int) {
        // Type 0 is the splash-finished event, suppressed for the channels in
        // isDontSendonSdkSplashFinishedEvent. Any other type first restores the original density,
        // so the game resumes at its own DPI after the policy step.
        if (type == 0) {
            if (!isDontSendonSdkSplashFinishedEvent()) {
                gameProxyTool()!!.onProxyToEngine("onSdkSplashFinished")
                gameProxyTool()!!.callUnity(
                        gameProxyTool()!!.createEventWithSuccess(
                                "sdkSplashFinished",
                                "").toString())
            }
        } else {
            recoverDefaultDPI()
            gameProxyTool()!!.onProxyToEngine("policyResult")
            gameProxyTool()!!.callUnity(
                    gameProxyTool()!!.createEventWithSuccess(
                            "policyResult",
                            "").toString())
        }
    }

    override fun onPause() {
        // Lifecycle calls are forwarded unchanged to the SDK singleton.
        PolicySplashSDK.getInstance().onPause()
    }

    override fun onResume() {
        PolicySplashSDK.getInstance().onResume()
    }

    override fun onDestroy() {
        // Resets the flags, the policy object and the params so a later onCreate starts clean;
        // defaultDpi, language and clickIndex keep their values.
        gameCallbackPolicyInfoObject = JSONObject()
        splashComplete = false
        gameCallClose = false
        pluginParams.clear()
    }

    /**
     * SDK callback that stores the policy info and then runs the deferred beforeOnCreate and
     * onCreate dispatch for the other components. sendEventToGame(1) comes last, so those
     * components are created before the game hears the result.
     */
    override fun policyResult(policyInfo: JSONObject) {
        Logger.d("隐私政策结束。")
        gameCallbackPolicyInfoObject = policyInfo
        ComponentHelper.dispatchBeforeOnCreateUnlessSplash()
        ComponentHelper.dispatchOnCreateUnlessSplash()
        sendEventToGame(1)
    }

    override fun splashResult(status: Boolean, errMsg: String?) {
        Logger.i("闪屏播放结束 status:${status} errMsg:${errMsg}")
        // Both flags are set, so a finished splash counts as a close request even if the game
        // never calls u3dCloseSplash.
        splashComplete = true

        gameCallClose = true

        var isCloud = proxyPool().isCloudEnv

        // In a cloud environment not yet connected to the micro package, the close is not
        // performed here; the micro client is told it is connecting instead.
        if (isCloud && !projectInfo().isConnectMicroPackage) {
            // 云端环境未连接微端包时，通知微端客户端正在连接
            (ComponentPool.getInstance().getComponent(YybMicroCloudProtocol::class.java.canonicalName) as? YybMicroCloudProtocol)?.sendDataToMicroClient(CloudEventType.CONNECTING)
        } else {
            closeSplashAndSendMessageToGame()

            // A failed splash is reported as a network error with askType "128" and url
            // "splashVideo"; only NotFoundComponentException is caught.
            if (!status) {
                try {
                    val collection = ComponentPool.getInstance().getComponent(
                            CollectionProtocol::class.java.canonicalName) as? CollectionProtocol
                    val info = CollectInfo().apply {
                        askType = "128"
                        url = "splashVideo"
                        errorInfo = errMsg ?: ""
                    }
                    collection?.networkError(info)
                } catch (e: NotFoundComponentException) {
                    e.printStackTrace()
                }
            }


        }
    }

    override fun dissmissSplash() {

    }

    private var language: String = ""

    /**
     * Re-entry guard for beforeLogin: 0 means no check is running. It becomes 1 when a check
     * starts, and sendSomeMessageToProxy sets it back to 0.
     */
    private var clickIndex = 0

    /**
     * Filled in onCreate, reported by afterInit and cleared by onDestroy.
     */
    private val pluginParams = JSONObject()

    /**
     * 指定渠道不发送闪屏结束事件
     */
    private fun isDontSendonSdkSplashFinishedEvent(): Boolean {

        Debugger.info("channel:${projectInfo().channel}")
        // Matches the channel against two fixed names. A match suppresses only the splash-finished
        // event; the policy event is unaffected.
        return "cx_android" == projectInfo().channel.toString() || "cx_googleplay" == projectInfo().channel.toString()
    }

    /**
     * Sends the stored policy object to Unity and to the game. isYc projects get it wrapped in a
     * success event under "event_agree_show"; others get the raw object.
     */
    fun showPrivatePolicy() {
        gameProxyTool()?.apply {
            callUnity(
                    createEventWithSuccess(
                            "doShowPrivacyPage",
                            gameCallbackPolicyInfoObject,
                            "doShowPrivacyPage").toString())
            if (projectInfo().isYc) {
                onProxyToGame(
                        "event_agree_show", createEventWithSuccess("event_agree_show", gameCallbackPolicyInfoObject, ""))
            } else {
                onProxyToGame("event_agree_show", gameCallbackPolicyInfoObject)
            }
        }
    }

    /**
     * Reports the plugin params to the check tool and sends defaultDpi as an acquisition event, so
     * it is meaningful only after onCreate has captured the density.
     */
    fun afterInit(): Unit {
        ToolHelper.checkTool()?.checkComponentParams("闪屏插件", pluginParams.toJSONString())
        val context = ProxyPool.getInstance().context
        val openingMagicEventId = "sdk"
        val openingMagicEventFrom = "Sscreen"
        val openingMagicEventType = "Sdpi"
        val openingMagicParamsKey1 = ""
        val openingMagicParamsValue1 = ""
        val openingMagicParamsKey2 = defaultDpi.toString()
        AcquisitionTools.getInstance().collectEventFull(context, openingMagicEventId, openingMagicEventFrom, openingMagicEventType, openingMagicParamsKey1, openingMagicParamsValue1, openingMagicParamsKey2)
    }

    /**
     * 横屏时按当前DPI调低显示密度
     */
    private fun setApplicationDisplay() {

        // Runs only in landscape, using the same orientation check as onCreate.
        if (ToolHelper.screenTool()?.screenOrientation() == true) {
            val config = context.resources.configuration

            Logger.d("当前DPI:${config.densityDpi}")

            // Above API 23: densities up to 360 drop by 60 (320→260), 361–540 drop by 40
            // (480→440), and higher ones become 500 (640→500). On API 23 and below the density
            // always drops by 30.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (config.densityDpi <= 360) {
                    config.densityDpi = config.densityDpi - 60
                } else if (config.densityDpi in 361..540) {
                    config.densityDpi = config.densityDpi - 40
                } else
                    config.densityDpi = 500
            } else {
                config.densityDpi = config.densityDpi - 30
            }


            // Applies the edited configuration to the activity's resources, keeping its current
            // display metrics.
            activity?.resources?.updateConfiguration(config, activity?.resources?.displayMetrics)
        }
    }

    /**
     * Restores the density captured in onCreate, only in landscape. Called after the policy result
     * and after a reopen in beforeLogin closes.
     */
    private fun recoverDefaultDPI() {
        if (ToolHelper.screenTool()?.screenOrientation() == true) {
            val config = context.resources.configuration
            config.densityDpi = defaultDpi

            activity?.resources?.updateConfiguration(config, activity?.resources?.displayMetrics)
        }
    }

    /**
     * 国内登出后记录登出标识
     */
    override fun sdkLogoutFinish() {
        // Only for "cn", the "1" flag written here makes the next beforeLogin reopen the policy
        // page.
        Debugger.info("监测到登出事件，当前语言：${language}")
        if ("cn" == language) {
            Debugger.info("隐私政策插件：登出完成")
            spTool()?.setString("logoutStatus", "1")
        }
    }

    /**
     * 登录前检查登出标识，有标识时重新弹出隐私协议
     */
    fun beforeLogin(): String {
        // Outside "cn" it returns "" and does nothing. Otherwise it always returns "1", and the
        // outcome arrives later through sendSomeMessageToProxy.
        if ("cn" != language) {
            return ""
        }
        // A call made while a check is still running returns "1" without scheduling another.
        if (clickIndex != 0) {
            return "1"
        }
        clickIndex += 1
        Debugger.info("隐私政策插件：游戏登录")
        // Posted with the UI token because it may open the policy page and change the display
        // density.
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                val logoutStatus = spTool()?.getString("logoutStatus", "") ?: ""
                Debugger.info("切换账号标识：${logoutStatus}")
                if ("1" == logoutStatus) {
                    Logger.d("切换账号后显示隐私弹窗")
                    setApplicationDisplay()

                    PolicySplashSDK.getInstance().openPolicyPage { status, _ ->
                        Debugger.info("打开隐私协议弹窗结果：${status}")
                        // Status 0 or 2 counts as success: the density is restored and the flag is
                        // set to "0", so the next login skips the page. Any other status restores
                        // the density, reports failure and keeps the flag.
                        if (status != 0 && status != 2) {
                            recoverDefaultDPI()
                            sendSomeMessageToProxy(false)
                        } else {
                            recoverDefaultDPI()
                            sendSomeMessageToProxy(true)
                            spTool()?.setString("logoutStatus", "0")
                        }
                    }
                } else {
                    Debugger.info("没有登出标识，继续走登录流程")
                    sendSomeMessageToProxy(true)
                }
            }
        }, ThreadToken.UI)
        return "1"
    }

    private fun sendSomeMessageToProxy(success: Boolean) {
        // Reset first so that a new beforeLogin can start even if this call returns early below.
        clickIndex = 0
        Debugger.info("发送隐私协议状态：$success")
        val event = JSONObject()
        event["eventName"] = "openPolicyEventResult"

        val eventData = JSONObject()
        eventData["status"] = if (success) "1" else "0"

        event["eventData"] = eventData
        val result = ComponentEventHelper.eventHandler("controllEvent", event.toJSONString())
        // If the "controllEvent" handler returns a non-empty result, that handler takes over and
        // neither login nor exit happens here. A null stringTool makes the test false, so
        // processing continues.
        if (stringTool()?.isEmpty(result.toString()) == false) {
            return
        }
        // Success starts the channel login and clears "ISBANSHUFIRST".
        if (success) {

            ComponentPool.getInstance().channelComponent?.login()
            SpUtil.setStringValue(context, "ISBANSHUFIRST", "")
        } else {
            val noBanShuList = mutableListOf("hwy_android_qqn2", "hwy_android_tx", "hwy_android_tx", "qqn2", "qqn1", "qq")
            val channel = projectInfo().channel
            Logger.d("当前渠道名称：${channel}")

            Logger.d(noBanShuList.contains(channel))
            // On refusal the game exits if the Tools check matches or the channel is in the list.
            // Otherwise a toast asks for consent and "ISBANSHUFIRST" is set to "1".
            if (Tools.isBanshuOrOppoExitLogic(context, projectInfo().sdkVersion, channel) || noBanShuList.contains(channel)) {
                ToolHelper.projectTool()?.exitGame()
            }else{
                Toast.makeText(context, "需要您同意后，我们才可以为您提供服务~", Toast.LENGTH_LONG).show()
                SpUtil.setStringValue(context, "ISBANSHUFIRST", "1")

            }

        }
    }

    /**
     * 打开隐私协议页面
     */
    fun openPolicyPage(params: Params) {
        // Status 0 or 2 means success, as in beforeLogin. Unity always gets a "doOpenPolicyPage"
        // event. isYc projects get a success or fail event; others get a status of "1" or "0".
        PolicySplashSDK.getInstance().openPolicyPage { status, _ ->
            val jsonString = if (status != 0 && status != 2) {
                gameProxyTool()!!.createEventWithFail("doOpenPolicyPage", "")
            } else {
                gameProxyTool()!!.createEventWithSuccess("doOpenPolicyPage", "")
            }
            gameProxyTool()?.callUnity(jsonString.toString())
            if (projectInfo().isYc) {
                val event = if (status != 0 && status != 2) {
                    gameProxyTool()!!.createEventWithFail("event_open_policy_page", "")
                } else {
                    gameProxyTool()!!.createEventWithSuccess("event_open_policy_page", "")
                }
                gameProxyTool()?.onProxyToGame("event_open_policy_page", event)
            } else {
                val data = JSONObject()
                data["status"] = if (status != 0 && status != 2) {
                    "0"
                } else {
                    "1"
                }
                gameProxyTool()?.onProxyToGame("event_open_policy_page", data)
            }
        }
    }

    /**
     * Does nothing unless a CollectionProtocol component is registered.
     */
    private fun uploadCloudGameStartEnd() {
        (ComponentPool.getInstance().getComponent(
                CollectionProtocol::class.java.canonicalName) as? CollectionProtocol)?.apply {
            val eventInfo = EventInfo()
            eventInfo.pd = ProxyPool.getInstance().projectInfo.appId
            eventInfo.adId = ChannelHelper.adCode
            eventInfo.sdkChannelCode = "hwy"
            eventInfo.sdkVersion = AppInfoData.getVersion()

            //yyb 特有的，
            val yybMicroCloud = ComponentPool.getInstance().getComponent(YybMicroCloudProtocol::class.java.canonicalName) as? YybMicroCloudProtocol
            // Reported only when the YybMicroCloudProtocol component exists and isCloudEnv is
            // false; a missing component compares null to false and skips it.
            if (yybMicroCloud?.isCloudEnv() == false) {
                yybMicroCloud.reportData("YSDK_Cloud_Start", "{}")

            }
            eventInfo.ed = "minisdk"

            (ComponentPool.getInstance().getComponent(MicroProtocol::class.java.canonicalName) as? MicroProtocol)?.apply {
                // The same EventInfo is reused: "start" is sent for a micro package with
                // MicroProtocol present, and "localpkgstart" when MicroCloudProtocol is present
                // without a micro-cloud package, so both events may be sent.
                if (projectInfo().isMicroPackage) {
                    Logger.d("tcloud cloud env")
                    eventInfo.ep = "start"
                    ZaltadorCollect.getInstance().collectEvent(ProxyPool.getInstance().context, eventInfo)
                }
            }

            (ComponentPool.getInstance().getComponent(MicroCloudProtocol::class.java.canonicalName) as? MicroCloudProtocol)?.apply {
                Logger.d("has cloud plugin")
                if (!projectInfo().isMicroCloudPackage) {
                    Logger.d("tcloud full apk env")
                    eventInfo.ep = "localpkgstart"
                    ZaltadorCollect.getInstance().collectEvent(ProxyPool.getInstance().context, eventInfo)
                }
            }
        }
    }

    /**
     * 游戏调用关闭闪屏
     */
    fun u3dCloseSplash() {
        Logger.d("游戏调用关闭闪屏")
        // Ignored while a cloud environment has not connected to the micro package, the same
        // condition splashResult uses to hold back the close.
        if (proxyPool().isCloudEnv && !projectInfo().isConnectMicroPackage) {
            return
        } else {
            // A non-empty "isSimulateUpdatePatch" field clears isConnectMicroPackage. The check
            // above has already run, so this affects only later calls.
            val isSimulateUpdatePatch = ProxyPool.getInstance().getField("isSimulateUpdatePatch") as String?
            if (!isSimulateUpdatePatch.isNullOrEmpty()) {
                projectInfo().isConnectMicroPackage = false
            }
            // Records the game's request; the close happens only if splashComplete is already set,
            // otherwise splashResult completes it later.
            gameCallClose = true
            closeSplashAndSendMessageToGame()
        }
    }
}
