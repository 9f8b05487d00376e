/*
 * Bridges JavaScript to native SDK setup. React Native calls RnSdkInitModule to copy init settings
 * into AppInfoData, hand extra params to the channel component, query network and version state,
 * persist key-value init data in private shared preferences, and open browsers, settings or
 * dialogs on the current activity. The collectionProtocol field is filled by inject in the init
 * block and is used only by assistCheck to report root, Xposed or fengwoServices findings.
 * getAppCollection deletes any cached TEMP_FILE_NAME file, then starts a download whose callback
 * receives this module, so the callback can call decodeClientConfFile. Most methods resolve their
 * promise with an empty string rather than rejecting it.
 */
package com.dratetor.react.component.init

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.zaltador.collect.tools.AcquisitionTools
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.config.EnvConstants
import com.jalvivel.foundation.utils.AccountSDFileUtil
import com.jalvivel.foundation.utils.FirstDomainUtil
import com.jalvivel.foundation.utils.SpUtil
import com.jalvivel.foundation.utils.Utility
import com.obbedex.ft_tipsdialog.TipsDialogUtil
import com.obbedex.http.HttpUtility
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.utils.Params
import java.io.File
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RnSdkInitModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    /**
     * Stays null unless inject supplies it; in that case assistCheck silently skips reporting.
     */
    private var collectionProtocol: CollectionProtocol? = null

    override fun getName(): String {
        return "RnSdkInitModule"
    }

    /**
     * Runs during construction, so collectionProtocol is set before any bridge call can reach
     * assistCheck.
     */
    init {
        inject(this)
    }

    @ReactMethod
    fun isCollocationUrlsQueueEmpty(promise: Promise) {
        promise.resolve(FirstDomainUtil.getInstance().isCollocationUrlsQueueEmpty())
    }

    /**
     * sdkOpenBrowserContent is not used; the work is handed to downloadApkTask, launched on the
     * main dispatcher with this module, and the bridge call returns before it finishes.
     */
    @ReactMethod
    fun downloadApk(forceUpdateUrl: String?, sdkOpenBrowserContent: String?) {
        GlobalScope.launch(Dispatchers.Main, block = downloadApkTask(forceUpdateUrl, this))
    }

    /**
     * Any exception, such as EnvConstants.valueOf rejecting an unknown globalEnv name, skips all
     * later setters and rejects the promise, so callers can tell partial setup from full setup.
     */
    @ReactMethod
    fun initSDKValue(value: ReadableMap, params: ReadableMap, promise: Promise) {
        try {
            AppInfoData.setPlatformId(ReactMapUtils.getMapStringValue(value, "platformId"))
            AppInfoData.setProductId(ReactMapUtils.getMapStringValue(value, "productId"))
            AppInfoData.setGameVersion(ReactMapUtils.getMapStringValue(value, "gameVersion"))
            AppInfoData.setAppSecret(ReactMapUtils.getMapStringValue(value, "APP_SECRET"))
            AppInfoData.setClientOperator(ReactMapUtils.getMapStringValue(value, "clientOperator"))
            AppInfoData.setAdCode(ReactMapUtils.getMapStringValue(value, "adCode"))
            val gameDomain = ReactMapUtils.getMapStringValue(value, "gameDomain")
            // An empty gameDomain leaves the acquisition domain as it was.
            if (!ToolHelper.stringTool()!!.isEmpty(gameDomain)) AppInfoData.setProAcquisitionDomain(
                gameDomain
            )
            // A missing or null globalEnv falls back to PRODUCE; otherwise the string must match
            // an EnvConstants constant name exactly.
            AppInfoData.setGlobalEnv(
                EnvConstants.valueOf(
                    getValueFromMap(
                        value,
                        "globalEnv",
                        EnvConstants.PRODUCE.name
                    )
                )
            )
            AppInfoData.setChannel(ReactMapUtils.getMapStringValue(value, "channel"))
            AppInfoData.setOnline(ReactMapUtils.getMapBoolValue(value, "online"))
            // The flag is inverted when stored: true becomes 0 and false becomes 1.
            AppInfoData.setScreenOrientation(if (!ReactMapUtils.getMapBoolValue(value,"screenOrientation")) 1 else 0)
            AppInfoData.setAppId(ReactMapUtils.getMapStringValue(value, "appId"))
            AppInfoData.setAppKey(ReactMapUtils.getMapStringValue(value, "appKey"))
            AppInfoData.setLanguage(ReactMapUtils.getMapStringValue(value,"language"))
            // The whole params map is wrapped in Params and passed to the channel component under
            // COMPONENT_PARAMS; if there is no channel component, it is dropped.
            val param = Params()
            val map = params.toHashMap()
            param.setParams(map)
            ComponentPool.instance.channelComponent?.putParam(Common.COMPONENT_PARAMS, param)
        } catch (e: Exception) {
            e.printStackTrace()
            promise.reject("INIT_SDK_VALUE_ERROR", e.message)
            return
        }
        promise.resolve("")
    }


    /**
     * Returns the default both when the key is absent and when its value is null, so {globalEnv:
     * null} yields PRODUCE.
     */
    private fun getValueFromMap(map: ReadableMap, key: String, default: String): String {
        if (map.hasKey(key)) {
            return map.getString(key) ?: default
        }
        return default
    }

    @ReactMethod
    fun isNetworkConnected(promise: Promise) {
        val isConnected = Utility.isConnected(reactContext)
        promise.resolve(isConnected)
    }

    @ReactMethod
    fun compareSPAndSD(key: String?, promise: Promise) {
        // Passes the shared-preferences value for key, or an empty string when it is absent, to
        // compareSPAndSD; the promise then resolves empty whatever the comparison finds.
        AccountSDFileUtil.getInstance().compareSPAndSD(
            reactContext, key, SpUtil.getStringValue(
                reactContext, key, ""
            )
        )
        promise.resolve("")
    }


    @ReactMethod
    fun getSdkVersion(promise: Promise) {
        var data = ""
        // Resolves with the version, or with an empty string if reading it throws.
        try {
            data = AppInfoData.sdkVersion
            promise.resolve(data)
        } catch (e: Exception) {
            e.printStackTrace()
            promise.resolve(data)
        }
    }

    @ReactMethod
    fun exitApp() {
        // Finishes the top activity first, then kills the process; exitProcess runs only if
        // killProcess has not already ended it.
        val topActivity = currentActivity
        if (null != topActivity) {
            topActivity.finish()
        }
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    @ReactMethod
    fun checkMobileIsRoot() {
        // Rooted devices report "root", or "root,xposed" when Xposed is found. Unrooted devices
        // report "fengwo" only if one of fengwoServices is running, stopping at the first match,
        // and otherwise report nothing.
        val isRoot = ToolHelper.checkTool()!!.checkIsRoot()
        if (!isRoot) {
            for (fengwoService in fengwoServices) {
                if (ToolHelper.appTool()!!.isServiceRunning(fengwoService)) {
                    assistCheck("fengwo")
                    return
                }
            }
            return
        }

        val isXposedExist = ToolHelper.checkTool()!!.checkIsXposedExist()
        assistCheck(if (isXposedExist) "root,xposed" else "root")
    }

    private fun assistCheck(errorInfo: String) {
        // Every finding is sent as askType 127, with the detected condition in errorInfo.
        val info = CollectInfo()
        info.askType = "127"
        info.errorInfo = errorInfo
        collectionProtocol?.networkError(info)
    }

    @ReactMethod
    fun openWifiSetting() {
        val activity = currentActivity
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        // Nothing happens when there is no current activity.
        activity?.startActivity(intent)
    }

    @ReactMethod
    fun getAppCollection(
        url: String?,
        isRequirePkg: Boolean,
        decodeKey: String,
        promise: Promise
    ) {
        // Any existing TEMP_FILE_NAME in the cache dir is removed before the download starts; the
        // callback gets the cache dir path, decodeKey, isRequirePkg and the promise.
        val clientConf = File(reactContext.cacheDir, TEMP_FILE_NAME)
        if (clientConf.exists()) {
            clientConf.delete()
        }
        HttpUtility.getInstance().executeDownloadFile(
            url,
            appCollectionCallback(
                isRequirePkg,
                promise,
                this,
                decodeKey,
                reactContext.cacheDir.absolutePath
            )
        )
    }


    /**
     * XOR-decodes the downloaded client config with the bytes of [decodeKey].
     */
    internal fun decodeClientConfFile(content: ByteArray, decodeKey: String): String {
        val keys = decodeKey.toByteArray()
        val decodeBytes = ByteArray(content.size)
        try {
            // count is the number of key-length blocks, rounded up: 10 content bytes with a 4-byte
            // key give 2 + 1 = 3.
            val count = content.size / keys.size + (if (content.size % keys.size == 0) 0 else 1)
            var n = 0
            while (n < count) {
                var m = (n * count).toLong()
                while (m < (n + 1) * count * keys.size && m < content.size) {
                    val i = m.toInt()
                    decodeBytes[i] = (content[i].toInt() xor keys[((n + m) % keys.size).toInt()]
                        .toInt()).toByte()
                    m++
                }
                n++
            }
            // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
            return String(decodeBytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An empty decodeKey makes the division throw ArithmeticException, which is caught and
        // yields an empty string.
        return ""
    }

    @ReactMethod
    fun openBrowser(url: String) {
        val content_url = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndNormalize(content_url)
        // The chooser title comes from the string resource bjmgf_sdk_open_browser, found by
        // reflection, with id 0 used when the reflect tool returns null.
        val id = ToolHelper.reflectTool()
            ?.getStringId("bjmgf_sdk_open_browser") ?: 0
        val title = reactApplicationContext.resources.getString(id)
        val activity = currentActivity
        // Nothing opens when there is no current activity.
        activity?.startActivity(Intent.createChooser(intent, title))
    }

    @ReactMethod
    fun storeInfoData(datas: ReadableMap, promise: Promise) {
        // Each key overwrites any earlier value in SP_NAME; commit writes synchronously, so the
        // data is stored before the promise resolves.
        val sp =
            reactContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val edit = sp.edit()
        val iterator = datas.keySetIterator()
        while (iterator.hasNextKey()) {
            val nextKey = iterator.nextKey() ?: continue
            edit.putString(nextKey, ReactMapUtils.getMapStringValue(datas, nextKey))
        }
        edit.commit()
        promise.resolve("")
    }

    @ReactMethod
    fun getInfoData(promise: Promise) {
        val sp =
            reactContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val wMap = Arguments.createMap()
        // Returns every stored key, substituting {} when a value is missing; storeInfoData writes
        // only string values.
        val keys = sp.all.keys
        for (key in keys) {
            wMap.putString(key, sp.getString(key, "{}"))
        }
        promise.resolve(wMap)
    }

    @ReactMethod
    fun showBaseDialogForOpenUrlBySystemBrowser(
        title: String,
        message: String,
        negativeMsg: String,
        url: String,
        pageId: String,
        buttonId: String
    ) {
        val activity = currentActivity
        // All dialog work runs on the UI thread, and only while an activity is present.
        activity?.let {
            it.runOnUiThread {
                // A non-empty pageId alone logs a page click event with an empty button id.
                if (pageId.isNotEmpty()) {
                    AcquisitionTools.getInstance()
                        .collectAccountRegisterAndLoginClickEvent(currentActivity, pageId, "", "")
                }
                TipsDialogUtil.getInstance().showBaseDialog(
                    currentActivity, title, message,
                    negativeMsg, "", "", false
                )
                TipsDialogUtil.getInstance().setChoiceButton(object : TipsDialogUtil.ChoiceButton {
                    override fun negativeChoice() {
                        // Falls back to the proxy pool context when the activity is gone, which is
                        // why FLAG_ACTIVITY_NEW_TASK is added before starting the browser.
                        val context = currentActivity ?: ProxyPool.instance.context
                        // A button click event is logged only when both pageId and buttonId are
                        // non-empty.
                        if (pageId.isNotEmpty() && buttonId.isNotEmpty())
                            AcquisitionTools.getInstance()
                                .collectAccountRegisterAndLoginClickEvent(
                                    context,
                                    pageId,
                                    buttonId,
                                    ""
                                )
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }

                    // The positive choice does nothing.
                    override fun postiveChoice() {}
                })

            }
        }
    }

    companion object {
        /**
         * Service class names checked by checkMobileIsRoot; the split literals are joined into
         * single names.
         */
        private val fengwoServices = arrayOf(
            "com.cyjh.mq" + ".service.IpcService",
            "com.cyjh.gundam" + ".service.ScriptService.p",
            "com.cyjh.gundam" + ".fengwoscript.service.ScriptService"
        )
        /**
         * Preference file shared by storeInfoData and getInfoData.
         */
        private const val SP_NAME = "cacheSomeInitData"
        /**
         * Cached file name that getAppCollection deletes before each download.
         */
        private const val TEMP_FILE_NAME = "clientconf.txt"
    }
}
