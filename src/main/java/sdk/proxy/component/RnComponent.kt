/*
 * Bridges the game SDK's component router to a React Native runtime and decides whether the app
 * runs in RN mode (useRGX). The component builds the ReactNativeHost and its root view, follows
 * the host activity's lifecycle, and turns controller calls (controllEvent, controllSetValue) into
 * events emitted to JavaScript through RnHelper. Until RN mode is decided, language and PreStatus
 * events are held in forwardEvents and flushed by useRGX(). The useRGX flag is read by the
 * ProxyPool global filter and also switches the listed native components on or off. Bundle
 * replacement rebuilds the host, then replays queued events on the main thread once the new React
 * context is ready.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.SoLoader
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.multibundle.protocol.MultiBundleProtocol
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.BridgeProtocol
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.protocol.function.NktProtocol
import com.dratetor.router.protocol.function.ObbProtocol
import com.dratetor.router.protocol.function.OkhttpProtocol
import com.dratetor.router.protocol.function.PermissionProtocol
import com.dratetor.router.protocol.function.YybMicroCloudProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.protocol.lifecycle.ChannelComponentLifecycleProtocol
import com.dratetor.router.utils.Params
import com.dratetor.router.utils.SystemPropUtils
import okhttp3.Interceptor
import sdk.proxy.component.listeners.OnReactRootViewShowListener
import sdk.proxy.component.plugin.WebViewResourceHelper
import sdk.proxy.component.provider.FtProvider
import sdk.proxy.component.provider.RsaEncrypt
import sdk.proxy.component.react.ProxyReactPackageManager

/**
 * Acts as the React helper, a channel lifecycle extra and an OkHttp interceptor source all at
 * once, so other components can reach the React instance and the shared request interceptor
 * through it.
 */
class RnComponent : ExtendServiceComponent(), ReactHelperProtocol, ChannelComponentLifecycleProtocol.Extra, OkhttpProtocol {

    companion object {
        val TAG = RnComponent::class.java.simpleName
        /**
         * Message code the main-thread handler acts on; initOneBundle posts it after a bundle
         * replacement, with the events to resend as its obj.
         */
        const val MSG_WHAT_INIT_AGAIN = 0

        /**
         * Preference flag that makes afterInit write its provider rows only once.
         */
        const val KEY_INSERT_PROVIDER = "hasInsertPd"

        /**
         * Prefix that controllGetValueBykey adds to every key before it reads ProxyPool fields.
         */
        const val PARAMS_PREFIX = "proxy_gl_"

        /**
         * App ids for which onHostDestroy leaves the React instance and root view alive.
         */
        val GAMES_2D_APPID = listOf("18","32","26")

        /**
         * Walks every handler registered for eventName and skips both the caller and any
         * PermissionProtocol component. It returns the first non-null result, and "" when there
         * are no handlers or none returns a value. For example, if "onCreate" has handlers A
         * (this) and B, only B runs.
         */
        fun doOtherComponentMethod(eventName: String, params: Any, ignoreComponent: BaseComponent<*>): Any {
            val allEvent = EventMethodPool.getInstance().getEvents(eventName) ?: return ""

            for (e in allEvent) {
                val component = ComponentHelper.getComponentByTitle(e.title) ?: continue
                if (component === ignoreComponent) {
                    continue
                }

                if (component is PermissionProtocol) {
                    continue
                }

                val result = ComponentEventHelper.runEvent(e, params)
                if (result != null) {
                    return result
                }
            }

            return ""
        }
    }

    private val ROUND_TABLE_PACKAGE = "com.dratetor.router.component."

    /**
     * Components whose status is set to the opposite of useRGX, so turning RN mode on disables
     * them.
     */
    private val listComponents: Array<String> = arrayOf(
            ROUND_TABLE_PACKAGE + "Cocos2dComponent",
            ROUND_TABLE_PACKAGE + "EventManageComponent",
            ROUND_TABLE_PACKAGE + "SetInformationComponent",
            "sdk.proxy.component.RnGetInformationComponent"
    )

    /**
     * Built lazily by setReactNativeHost; cleared and rebuilt by beforeOnCreate and
     * replaceBundles.
     */
    private var mReactNativeHost: ReactNativeHost? = null

    /**
     * Read only by getJSBundleFile; when it is null, the host gets "" as the bundle path outside
     * developer mode.
     */
    private var codePushProtocol: ReactCodePushProtocol? = null

    private var multiBundleProtocol: MultiBundleProtocol? = null

    /**
     * When present, receives the public key parsed from the channel's "p7" param in
     * initApplication.
     */
    private var obbProtocol: ObbProtocol? = null

    private var onReactRootViewShowListener: OnReactRootViewShowListener? = null

    /**
     * Module name handed to ReactRootView.startReactApplication; attachBaseContext sets it to
     * "main".
     */
    private var developMainModule: String? = null

    private val mainReactPackage = MainReactPackage()

    private val rootViews: MutableMap<String, ReactRootView> = mutableMapOf()

    /**
     * True when events go to React Native; decided in useRGX() and forced on in onCreate when a
     * BridgeProtocol component exists.
     */
    private var useRGX = false
    /**
     * Set via setSDKConfig; when true, doInit and language events go to RN even before RN mode is
     * decided.
     */
    private var isSDKGetConfig = false
    /**
     * Becomes true inside the React context-initialized callback; controllEvent only emits events
     * once this is set.
     */
    private var isRNStarted = false
    /**
     * Guards startReactApplication so that onCreate and the PublishActivity path start it at most
     * once between resets.
     */
    private var isStartTask = false
    /**
     * Makes useRGX() decide only once, except for the mainland-channel early return, which never
     * sets it.
     */
    private var isSendUseRGX = false
    private var mIsUseDeveloperSupport = false
    /**
     * When set, onPause performs the host destroy and the next onDestroy only clears this flag.
     */
    private var isDestroyWithPause = false

    private var curMainRootView: ReactRootView? = null
    /**
     * Stored RN-mode override; an empty value leaves the decision to the useRGX() argument.
     */
    private var isSDKRNOpen = ""
    /**
     * When "1", useRGX() turns RN mode off whatever else is configured.
     */
    private var isSwitchNativeForException = ""

    /**
     * Channels excluded from isMainlandThreeChannel, so RN mode stays possible for them.
     */
    private val hwyChannel = arrayOf("ftty", "hwy_androidc", "hwy_android", "hwy", "hwyn1", "hwy2")

    /**
     * Runs on the main looper, so resending after a bundle swap happens on the UI thread; it does
     * nothing while a BridgeProtocol component is registered.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val bridgeProtocol = ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName)
            if (bridgeProtocol is BridgeProtocol) return
            try {
                when(msg.what) {
                    MSG_WHAT_INIT_AGAIN -> {
                        // obj is the JSON array string handed to replaceBundles; queued events are
                        // replayed first, then doInitAgain is sent.
                        val resendEvents = msg.obj.toString()
                        //reinit
                        resendEventsBeforeInit(resendEvents)
                        sendInitAgainEvent()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Permission and OBB check events that controllEvent keeps from reaching RN, answering "" for
     * them.
     */
    private val notSendToRNEvent = listOf("doCheckRequisitePermissions", "doCheckPermissions", "HasRequisiteSelfPermissions", "HasSelfPermissions", "event_check_obb", "doCheckObb")

    /**
     * Ensures controllEvent broadcasts updateRNRunState "true" only on its first RN-mode call.
     */
    private var isSetRnRunningState = false
    private var channelModuleName = ""

    /**
     * Holds events received before RN mode is on, keyed by the RN event name. A later event with
     * the same key replaces the earlier one, and useRGX() emits and clears the map.
     */
    private val forwardEvents: MutableMap<String, String> = mutableMapOf()

    /**
     * Shared with the HTTP client through getInterceptors; onCreate sets its user agent.
     */
    val publicParamsInterceptor = PublicParamsInterceptor()

    // global filter: channel components are skipped while RN mode is on
    private suspend fun defaultPredicate(value: BaseComponent<*>): Boolean {
        if (useRGX && value is ChannelServiceComponent) {
            return false
        }
        // Outside RN mode, or for non-channel components, the component's own status decides.
        return value.getStatus()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // The lambda reads useRGX on every call, so later changes to the flag take effect without
        // registering again.
        ProxyPool.getInstance().setGlobalFilter { defaultPredicate(it) }
        RnServiceComponentPool.getInstance().scan()

        setDevelopMainModule("main")

        //Add local develop option
        val localOption = SystemPropUtils.getProp("debug.ft.open.rn.debug")
        // Developer support is on only when the system property reads "1".
        useDeveloperSupport(localOption)
    }

    override fun initApplication(param: Params) {
        super.initApplication(param)

        val channelComponent = ComponentPool.getInstance().getChannelComponent()
        // Falls back to an empty Params when there is no channel component or its params have
        // another type.
        val params = channelComponent?.getParam(Common.COMPONENT_PARAMS) as? Params ?: Params()

        //init react native so
        SoLoader.init(context, false)
        setReactNativeHost()

        //ob key
        obbProtocol?.let { obb ->
            val encrptyStr = params.getString("p7")
            // Takes the second backtick-separated field of a non-empty "p7" value as the OBB
            // public key.
            encrptyStr?.takeIf { it.isNotEmpty() }?.apply {
                val str = this.split("`")
                obb.setPublicKey(str[1])
            }
        }

        isSDKRNOpen = SpUtil.getStringValue(context, "IS_OPEN_RN_MODE", "")
        Debugger.info("isSDKRNOpen = $isSDKRNOpen", TAG)
        isSwitchNativeForException = ToolHelper.spTool()?.getString("isSwitchNativeForException", "") ?: ""
        Debugger.info("isSwitchNativeForException = $isSwitchNativeForException", TAG)

        // Read only to be logged.
        val planChannelId = appTool()?.getMetaData("planChannelId")
        Debugger.info("planChannelId = $planChannelId", TAG)
    }

    override fun beforeOnCreate(param: Params) {
        super.beforeOnCreate(param)
        val component = ComponentPool.getInstance().getComponent(YybMicroCloudProtocol::class.java.canonicalName)
        // When a YybMicroCloudProtocol component exists, every activity creation starts from a
        // fresh root view and host. Teardown errors are ignored, and the flags are reset so
        // onCreate starts the app again and useRGX() can decide again.
        if (component is YybMicroCloudProtocol) {
            try {
                curMainRootView?.unmountReactApplication()
                curMainRootView = null
            } catch (e: Throwable) { }
            try {
                mReactNativeHost?.clear()
                mReactNativeHost = null
            } catch (e: Throwable) { }
            setReactNativeHost()
            isStartTask = false
            isRNStarted = false
            isSendUseRGX = false
            useRGX = false
        }
    }

    override fun onCreate(activity: Activity, param: Params) {
        super.onCreate(activity, param)

        // isStartTask may already be true if a PublishActivity onCreate event started RN through
        // controllEvent.
        if (!isStartTask) {
            isStartTask = true
            startReactApplication()
        }

        WebViewResourceHelper.addChromeResourceIfNeeded(activity)
        try {
            val tab = projectInfo().parsePackTabType()
            // For example, title "Game", extra sign "_x" and tab "1" give the user agent
            // "Game_x/1"; failures are only printed.
            publicParamsInterceptor.setUserAgent(projectInfo().getAppTitle() + projectInfo().getExtraSign() + "/" + tab)
        } catch (t: Throwable) { t.printStackTrace() }

        val bridgeProtocol = ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName)
        if (bridgeProtocol is BridgeProtocol) {
            // Forces RN mode on; a later useRGX() call that has not yet run can still change it.
            useRGX = true
        }
    }

    /**
     * init one bundle
     */
    override fun startReactApplication() {
        // A first start, so nothing is replayed after the context initializes.
        initOneBundle(false, null)
    }

    override fun onResume() {
        super.onResume()

        Debugger.info("---onResume---$activity", TAG)
        // Posted to the UI thread and failures are swallowed; initOneBundle also calls this right
        // after mounting.
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                try { reactInstanceManager.onHostResume(activity) } catch (t: Throwable) {}
            }
        }, ThreadToken.UI)
    }

    override fun onPause() {
        super.onPause()
        Debugger.info("---onPause---$activity", TAG)
        try {
            reactInstanceManager.onHostPause(activity)
            // Destroys the host during pause; onDestroy then skips its own destroy and only clears
            // the flag.
            if(isDestroyWithPause) {
                onHostDestroy()
            }
        } catch (t: Throwable) {}
    }

    override fun onDestroy() {
        super.onDestroy()
        Debugger.info("---onDestroy---$activity ," + projectInfo().getAppId(), TAG)
        if(!isDestroyWithPause) {
            onHostDestroy()
        } else {
            isDestroyWithPause = false
        }
    }

    private fun onHostDestroy() {
        // For the app ids in GAMES_2D_APPID the instance and root view stay mounted through
        // destroy.
        if (!GAMES_2D_APPID.contains(projectInfo().getAppId())) {
            reactInstanceManager.onHostDestroy(activity)
            curMainRootView?.unmountReactApplication()
        }
    }

    override fun isUseDeveloperSupport(): Boolean {
        return mIsUseDeveloperSupport
    }

    override fun setDestroyWithPause() {
        isDestroyWithPause = true
    }

    override fun getReactBundleComponents(): List<ReactBundleProtocol> {
        return RnServiceComponentPool.getInstance().reactBundleComponents
    }

    override fun getChannelReactBundleComponent(): ReactBundleProtocol {
        // Throws if the pool has no channel bundle component.
        return RnServiceComponentPool.getInstance().channelReactBundleComponent!!
    }

    /***********************************react native begin */

    override fun getReactNativeHost(): ReactNativeHost {
        // Lazily creates the host, so getReactInstanceManager always has one to read from.
        if (mReactNativeHost == null) {
            setReactNativeHost()
        }

        return mReactNativeHost!!
    }

    /**
     * Entry point for game events given as JSON strings. It returns "1" when RN has taken the
     * event, and "" when RN mode is off, the event is filtered out, or RN has not started yet. The
     * language hook and the game-event report run before any of these checks.
     */
    fun controllEvent(data: String): String {
        Debugger.info("controllEvent", TAG)

        val jsonObject = JSON.parseObject(data)
        // Invalid or missing JSON gives an empty event name, so only the generic paths apply.
        val eventName = jsonObject?.getString("eventName") ?: ""

        markSetLanguage(eventName, data)

        val nktProtocol = ComponentPool.getInstance().getComponent(NktProtocol::class.java.canonicalName) as? NktProtocol
        nktProtocol?.sendGameEventInfo(data)

        // With SDK config on, doInit goes straight to RN even before RN mode or start-up.
        if (isSDKGetConfig && "doInit" == eventName) {
            sendEventToRN(data)
            return "1"
        }

        if(!useRGX) {
            return ""
        }

        if (!isSetRnRunningState) {
            ComponentEventHelper.eventHandler("updateRNRunState", "true")
            isSetRnRunningState = true
        }

        Debugger.info(data, TAG)
        Debugger.info("isRNStarted = $isRNStarted", TAG)

        if (isRNStarted) {
            if (reactInstanceManager != null) {
                Debugger.info("eventName = $eventName", TAG)
                if (notSendToRNEvent.contains(eventName)) {
                    //no need to send to rn when react event is check permissions...
                 return  ""
                }

                sendEventToRN(data)
            } else {
                Debugger.info("reactInstanceManager is null, can't send event to react native", TAG)
            }
            return "1"
        }

        // Before RN starts, a Cocos2d onCreate from PublishActivity starts the application,
        // unless onCreate already did.
        val isStarted = isStartTask
        // Starts RN early only for a PublishActivity onCreate that came before the lifecycle
        // start.
        if(isCocos2dRunOnCreate(data) && !isStarted) {
            startReactApplication()
        }
        return ""
    }

    private fun markSetLanguage(eventName: String, data: String) {
        // Language events go to RN at once when SDK config is on. Outside RN mode they are queued
        // under the RN event name, replacing any earlier queued language event. In RN mode without
        // SDK config nothing happens here.
        if (eventName.equals("setLanguage", ignoreCase = true)
            || eventName.equals("event_setLanguage", ignoreCase = true)) {
            if (isSDKGetConfig) {
                sendEventToRN(data)
            } else if (!useRGX) {
                val bridgeProtocol = ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName)
                if (bridgeProtocol is BridgeProtocol) {
                    forwardEvents["sendYCEvent"] = data
                } else {
                    forwardEvents["sendEvent"] = data
                }
            }
        }
    }

    private fun isCocos2dRunOnCreate(data: String): Boolean {
        val jsonObject = JSON.parseObject(data) ?: JSONObject()
        // True only for eventName "onCreate" whose eventData has activity "PublishActivity". An
        // empty eventData is read as "{}".
        return if("onCreate" != jsonObject.getString("eventName")) {
            false
        } else {
            val eventData = jsonObject.getString("eventData")
            val json = JSON.parseObject(if (TextUtils.isEmpty(eventData)) "{}" else eventData)
            val isPublishActivity = "PublishActivity" == json.get("activity")
            if(isPublishActivity) {
                // Marks the task as started and passes the onCreate params to the other
                // components, leaving this one out.
                isStartTask = true
                val params = Params().apply { this.setParams(json) }
                doOtherComponentMethod("onCreate", params, this)
            }
            isPublishActivity
        }
    }

    /**
     * In RN mode every value is forwarded. Otherwise only the "PreStatus" key is kept, queued as
     * setStringEvent or setValue depending on BridgeProtocol.
     */
    fun controllSetValue(param: Params) {
        Debugger.info("controllSetValue", TAG)
        if (useRGX) {
            setEventToRn(param.toString())
        }

        if(!useRGX && "PreStatus" == param.getString("key")) {
            val bridgeProtocol = ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName)
            if (bridgeProtocol is BridgeProtocol) {
                forwardEvents["setStringEvent"] = param.toString()
            } else {
                forwardEvents["setValue"] = param.toString()
            }
        }
    }

    fun controllGetValueBykey(keyName: String): String {
        // For example, keyName "lang" reads field "proxy_gl_lang" with default "".
        return ProxyPool.getInstance().getField(PARAMS_PREFIX + keyName, "")
    }

    /**
     * Decides RN mode once, in order of precedence. Mainland channels force it off on every call.
     * Otherwise isSwitchNativeForException "1" turns it off; a non-empty stored IS_OPEN_RN_MODE
     * decides next, and the argument decides when that is empty. An IntelligentProtocol component
     * then replaces the result with a stored boolean, and a channel in group "react_native" forces
     * it on. For example, argument "1" with stored "0" gives false, unless the channel group is
     * react_native.
     */
    fun useRGX(useRGX: String) {
        if (isMainlandThreeChannel()) {
            Debugger.info("不执行RN模式")
            this.useRGX = false
            return
        }

        if(isSendUseRGX) {
            return
        }

        isSendUseRGX = true
        // Saves the raw argument before any override is applied.
        AppInfoData.setIsOpenRNMode(useRGX)

        this.useRGX = when {
            "1" == isSwitchNativeForException -> false
            isSDKRNOpen.isEmpty() -> {
                "1" == useRGX
            }
            else -> {
                "1" == isSDKRNOpen
            }
        }

        (ComponentPool.getInstance().getComponent(IntelligentProtocol::class.java.canonicalName) as? IntelligentProtocol)?.let {
            this.useRGX = SpUtil.getBooleanValue(context, "INTELLIGENT_RN_STATE_KEY", this.useRGX)
            Debugger.info("intelligent_rn_state_key = ${this.useRGX}", TAG)
        }

        if (!this.useRGX) {
            ComponentPool.getInstance().getChannelComponent()?.let {
                if ("react_native" == it.getGroup()) {
                    this.useRGX = true
                }
            }
        }

        Debugger.info("At last, useRGX = " + this.useRGX, TAG)

        // Tells the other components the final state before the native components are switched
        // over.
        ComponentEventHelper.eventHandler("updateRNRunState", this.useRGX.toString())

        //change compoment status
        listComponents.forEach {
            Debugger.info(it, TAG)
            changeComponentStatus(it, !this.useRGX)
        }

        //send forward events if use rgx is true
        if(this.useRGX && forwardEvents.isNotEmpty()) {
            forwardEvents.entries.forEach {
                RnHelper.emitEvent(reactInstanceManager, it.key, it.value)
            }
            forwardEvents.clear()
        }
    }

    fun useDeveloperSupport(useDeveloperSupport: String) {
        // Any value other than "1" turns developer support off.
        this.mIsUseDeveloperSupport =  "1" == useDeveloperSupport
    }

    fun setDevelopMainModule(moduleName: String) {
        developMainModule = moduleName
    }

    /**
     * Swaps in a new bundle by unmounting the root view and rebuilding the host. The replay flag
     * makes the queued events and doInitAgain go out once the new context is ready. If something
     * throws, RN still gets sendInitSuccessEvent.
     */
    fun replaceBundles(resendEvents: String) {
        try {
            if(curMainRootView != null) {
                curMainRootView!!.unmountReactApplication()
                curMainRootView = null
            }
            mReactNativeHost?.clear()
            mReactNativeHost = null
            setReactNativeHost()
            initOneBundle(true, resendEvents)
        } catch (e: Exception) {
            e.printStackTrace()
            sendInitSuccessEvent()
        }
    }

    /**
     * Only logs.
     */
    fun releaseOldReactRootView() {
        Debugger.info("releaseOldReactRootView", TAG)
    }

    /**
     * Writes three rows (uniqueId, mac, gaid) to the provider once per stored flag, each value
     * RSA-encrypted and null ids encrypted as "". One ContentValues is reused, and fKey and fValue
     * are overwritten before each insert.
     */
    fun afterInit() {
        if(SpUtil.getBooleanValue(context, KEY_INSERT_PROVIDER, false)) {
            return
        }

        //store encrypted uniqueId, mac and gaid in the provider
        val contentValues = ContentValues()
        contentValues.put("fKey", "uniqueId")
        contentValues.put("fValue", RsaEncrypt.encrypt(context, AppInfoData.getUniqueId() ?: ""))
        FtProvider.insertData(context, contentValues)

        contentValues.put("fKey", "mac")
        contentValues.put("fValue", RsaEncrypt.encrypt(context, AppInfoData.getMac() ?: ""))
        FtProvider.insertData(context, contentValues)

        contentValues.put("fKey", "gaid")
        contentValues.put("fValue", RsaEncrypt.encrypt(context, AppInfoData.getGoogleAdvertisingId() ?: ""))
        FtProvider.insertData(context, contentValues)

        SpUtil.setBooleanValue(context, KEY_INSERT_PROVIDER, true)
    }

    private fun isMainlandThreeChannel(): Boolean {
        // True only for extra sign "_cn_cn" on a channel outside hwyChannel.
        return projectInfo().getExtraSign() == "_cn_cn" && !hwyChannel.contains(projectInfo().getChannel())
    }

    /**
     * send sdk init success
     */
    private fun sendInitSuccessEvent() {
        val eventData = JSONObject().apply {
            put("eventName", "sendInitSuccessEvent")
        }
        // Sent on the codePushEvent channel as {"eventName":"sendInitSuccessEvent"}.
        RnHelper.emitEvent(reactInstanceManager, "codePushEvent", eventData.toString())
    }

    /**
     * sdk init in this method
     */
    private fun sendInitAgainEvent() {
        val json = JSONObject().apply {
            put("eventName", "doInitAgain")
            // The stored "initParams" string is parsed into the event payload.
            put("eventData", JSON.parseObject(ToolHelper.spTool()?.getString("initParams")))
        }

        sendEventToRN(json.toString())
    }

    /**
     * Elements whose text contains "eventName" go through the sendEvent path and all others
     * through setValue. For example, [{"eventName":"a"},{"key":"k"}] produces one of each.
     */
    private fun resendEventsBeforeInit(resendEvents: String?) {
        val events = JSON.parseArray(resendEvents)
        events.forEach {
            val event = it.toString()
            if(event.contains("eventName")) {
                sendEventToRN(event)
            } else {
                setEventToRn(event)
            }
        }
    }

    override fun getReactInstanceManager(): ReactInstanceManager {
        // Goes through getReactNativeHost, which creates the host on demand.
        return reactNativeHost.reactInstanceManager
    }

    private fun changeComponentStatus(title: String, status: Boolean) {
        ComponentHelper.getComponentByTitle(title)?.setStatus(status)
    }

    override fun exitGame() {
        // doExit reaches RN only in RN mode.
        if(useRGX) {
            val eventData = JSONObject().apply { put("eventName", "doExit") }
            sendEventToRN(eventData.toString())
        }
    }

    /**
     * init one bundle
     */
    private fun initOneBundle(releasePreObj: Boolean, resendEvents: String?) {
        // Creates a new root view. The listener is added before the application starts so the
        // context-ready callback is not missed, and it removes itself after the first call. With
        // releasePreObj set, the callback posts the replay message to the main handler. onResume
        // is called afterwards to resume the host, and the show listener then receives the view.
        curMainRootView = ReactRootView(context)
        reactInstanceManager.addReactInstanceEventListener(object: ReactInstanceManager.ReactInstanceEventListener {
            override fun onReactContextInitialized(context: ReactContext) {
                Debugger.info("onReactContextInitialized", TAG)
                isRNStarted = true

                //only invoke it once
                reactInstanceManager.removeReactInstanceEventListener(this)

                if(releasePreObj) {
                    handler.sendMessage(handler.obtainMessage(MSG_WHAT_INIT_AGAIN, resendEvents))
                }
            }
        })
        curMainRootView?.startReactApplication(reactInstanceManager, developMainModule)
        onResume()
        onReactRootViewShowListener?.onReactRootViewShow(curMainRootView!!)
    }

    private fun setReactNativeHost() {
        // Host settings are read at call time, so changes to developer support or codePushProtocol
        // after creation still apply.
        mReactNativeHost = object : ReactNativeHost(application) {
            override fun getUseDeveloperSupport(): Boolean {
                return mIsUseDeveloperSupport
            }

            override fun getPackages(): List<ReactPackage> {
                return allPackages
            }

            override fun getJSBundleFile(): String? {
                // In developer mode no file path is given; otherwise the path comes from
                // codePushProtocol, or "" when that is null.
                return if (mIsUseDeveloperSupport) {
                    null
                } else codePushProtocol?.getJsBundleFile("index.android") ?: ""
            }

            override fun getJSMainModuleName(): String {
                return "index"
            }
        }
    }

    private val allPackages: List<ReactPackage>
        get() {
            // Builds a new list on every read. Bundle components' packages come first in pool
            // order, followed by the shared MainReactPackage and a new ProxyReactPackageManager.
            val packages: MutableList<ReactPackage> = ArrayList()

            reactBundleComponents
                .filter { it.getReactPackage() != null }
                .forEach { packages.add(it.getReactPackage() as ReactPackage) }

            packages.add(mainReactPackage)
            packages.add(ProxyReactPackageManager())

            return packages
        }

    fun setSDKConfig(isSdkConfig: Boolean) {
        Debugger.debug("setSDKConfig = $isSdkConfig", TAG)
        isSDKGetConfig = isSdkConfig
    }

    fun setOnReactRootViewShowListener(listener: OnReactRootViewShowListener) {
        onReactRootViewShowListener = listener
    }

    /**
     * Only the shared public-params interceptor is exposed; no network interceptors are added.
     */
    override fun getInterceptors(): List<PublicParamsInterceptor> = listOf(publicParamsInterceptor)

    override fun getNetworkInterceptors(): List<Interceptor> = emptyList()

    private fun sendEventToRN(data: String?) {
        // Bridge setups receive events as sendYCEvent and all others as sendEvent.
        val bridgeProtocol = ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName)
        if (bridgeProtocol !is BridgeProtocol) {
            RnHelper.emitEvent(reactInstanceManager, "sendEvent", data)
        } else {
            RnHelper.emitEvent(reactInstanceManager, "sendYCEvent", data)
        }
    }

    private fun setEventToRn(data: String?) {
        // Bridge setups receive values as setStringEvent and all others as setValue.
        val bridgeProtocol = ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName)
        if (bridgeProtocol !is BridgeProtocol) {
            RnHelper.emitEvent(reactInstanceManager, "setValue", data)
        } else {
            RnHelper.emitEvent(reactInstanceManager, "setStringEvent", data)
        }
    }

    /*********************************react native end */
}
