/*
 * A React Native native module that lets JavaScript drive the account, dialog, payment,
 * customer-service, time, permission and provider-copy features of the SDK libraries. Each bridged
 * method either resolves its Promise with a string, number or boolean, or pushes an event through
 * RnHelper.emitEvent using the ReactInstanceManager held by the ReactHelperProtocol component.
 * Login state is shared through singletons, chiefly BaseSdkTools (current passport and online
 * flag), BJMGFSDKTools and AppGameInfo, which several methods set and clear. Account saves write
 * AccountUtil first and then mirror the passport into MainlandAccProvider. UI work goes through
 * the current activity or, when there is none, the ProxyPool context cast to Activity.
 */
package com.dratetor.react.component.sdk.cn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager

import com.alibaba.fastjson.JSON

import com.zaltador.bjsdk_mainland_new.app.BJMGFSdk
import com.zaltador.bjsdk_mainland_new.app.tools.ActivityManagerTools
import com.zaltador.bjsdk_mainland_new.app.tools.BJMGFSDKTools
import com.zaltador.bjsdk_mainland_new.utils.AccountSDUtil
import com.zaltador.collect.tools.AcquisitionTools
import com.zaltador.collect.utils.UpLoadUtils
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.jalvivel.cs.app.CSHelper
import com.jalvivel.cs.model.entity.CSConfig
import com.jalvivel.foundation.bean.AppGameInfo
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.bean.PassPort
import com.jalvivel.foundation.event.BJMGFSdkEvent
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.tools.DockTypeTools
import com.jalvivel.foundation.ui.activity.BJMGFActivity
import com.jalvivel.foundation.utils.AccountSDFileUtil
import com.jalvivel.foundation.utils.AccountSharePUtils
import com.jalvivel.foundation.utils.AccountUtil
import com.jalvivel.foundation.utils.BaseDomainUtility
import com.jalvivel.foundation.utils.SPUtils
import com.jalvivel.foundation.utils.SpUtil
import com.jalvivel.foundation.utils.Utility
import com.jalvivel.networkstatereceiver.NetworkState
import com.jalvivel.networkstatereceiver.NetworkStateHelper
import com.jalvivel.sdkrule.AccountAndPassportRuleHelper
import com.obbedex.ft_logger.LogProxy
import com.obbedex.ft_tipsdialog.TipsDialogUtil
import com.obbedex.payment.app.FtPaymentSdk
import com.obbedex.sdk.ft_auth.bean.RuleBeanForAuth
import com.obbedex.sdk.ft_auth.util.InfoUtil
import com.gf.platform.authorization.HWYAuthLogin
import com.dratetor.react.component.provider.MainlandAccProvider
import com.dratetor.react.component.sdk.cn.activity.PortraitWebViewActivity
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack
import com.dratetor.sdkpermission.util.isHasReadStoragePermission

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.system.exitProcess

/**
 * rn和sdk交互的工具类
 */
class RnSdkModule(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    /**
     * Resolved once, when the module is built; the safe cast followed by !! makes construction
     * throw if the component pool has nothing registered under this canonical name or holds
     * another type.
     */
    private val reactHelperProtocol: ReactHelperProtocol =
        (ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol)!!

    companion object {
        val TAG: String = RnSdkModule::class.java.simpleName

        private const val HAS_COPY_TO_PROVIDER_FILE_SUFFIX = ".ftcn.c2p"
        /**
         * copy 账号到 provider 的 key
         * */
        private const val KEY_COPY_TO_PROVIDER = "copy_to_provider"
    }

    /**
     * JavaScript reaches this module by the name returned here, which is the class's simple name
     * held in TAG.
     */
    override fun getName(): String {
        return TAG
    }

    /**
     * Removes the key from the SPUtils store identified by the package name; saveAccountForTry
     * uses it to drop the per-uid "tryTime" entry.
     */
    @ReactMethod
    fun deleteStringValue(key: String?) {
        SPUtils.remove(context.packageName, context, key)
    }

    /**
     * Only the key "localPassport" is recognised. It resolves the JSON of the first locally stored
     * account, and an empty string for any other key or when no accounts are stored.
     */
    @ReactMethod
    fun getInfo(key: String, promise: Promise) {
        Debugger.debug("getInfo key =$key", TAG)
        var result = ""
        if (key == "localPassport") {
            var accountList = AccountSharePUtils.getLocalAccountList(context)
            if (accountList != null && accountList.size > 0) {
                result = JSON.toJSONString(accountList[0])
            }
        }
        promise.resolve(result)
    }

    /**
     * Resolves "{}" when there are no local accounts or position is not below the list size. Only
     * the upper bound is checked, so callers must pass a position of zero or more.
     */
    @ReactMethod
    fun getPpForPosition(position: Int, promise: Promise) {
        var result = "{}"
        var accoutList = AccountSharePUtils.getLocalAccountList(context)
        if (accoutList != null && accoutList.size > 0 && position < accoutList.size) {
            result = JSON.toJSONString(accoutList[position])
        }
        promise.resolve(result)
    }

    /**
     * Makes the parsed passport current and online, replaces its stored entry, refreshes the
     * account list and clears its trial-time key; the pp argument is not read.
     */
    @ReactMethod
    fun saveAccountForTry(passPortStr: String, pp: String) {
        val passPort = JSON.parseObject(passPortStr, PassPort::class.java)
        BaseSdkTools.getInstance().currentPassPort = passPort
        // Removing the uid before saving makes the save replace the old record instead of sitting
        // beside it.
        AccountUtil.remove(context, passPort.uid)
        AccountUtil.saveAccount(context, passPort.uid, JSON.toJSONString(passPort))
        AccountSDUtil.getInstance().updateAccountList(context)
        BaseSdkTools.getInstance().isCurrUserStatusOnLine = true
        deleteStringValue("tryTime" + passPort.uid)
    }

    /**
     * With loginType "autoLogin" the provider row is only updated, never inserted. Any other
     * loginType updates the row and inserts it when the update reports 0.
     */
    @ReactMethod
    fun saveAccount(passPortStr: String, loginType: String?, promise: Promise) {
        val passPort = JSON.parseObject(passPortStr, PassPort::class.java)
        if (loginType == "autoLogin") {
            // Copies the password stored for the same uid onto the incoming passport, so an
            // auto-login save keeps the stored password instead of whatever the incoming JSON
            // carries.
            if (null != AccountUtil.getPassportByUid(context, passPort.uid)) {
                passPort.passWord = AccountUtil.getPassportByUid(context, passPort.uid).passWord
            }
            BaseSdkTools.getInstance().currentPassPort = passPort
            BaseSdkTools.getInstance().isCurrUserStatusOnLine = true
            AccountUtil.remove(context, passPort.uid)
            AccountUtil.saveAccount(context, passPort.uid, JSON.toJSONString(passPort))
            MainlandAccProvider.updateData(context, context.packageName, passPort)
            promise.resolve("")
            return
        }
        BaseSdkTools.getInstance().currentPassPort = passPort
        BaseSdkTools.getInstance().isCurrUserStatusOnLine = true
        AccountUtil.remove(context, passPort.uid)
        AccountUtil.saveAccount(context, passPort.uid, JSON.toJSONString(passPort))

        //增加update或者 新增
        if (MainlandAccProvider.updateData(context, context.packageName, passPort) == 0) {
            MainlandAccProvider.insertData(context, context.packageName, passPort)
        }
        promise.resolve("")
    }

    /**
     * Marks the user offline and drops the current passport without touching stored accounts;
     * switchAccountForMoreScene does the wider reset.
     */
    @ReactMethod
    fun switchAccount() {
        BaseSdkTools.getInstance().isCurrUserStatusOnLine = false
        BaseSdkTools.getInstance().currentPassPort = null
    }

    /**
     * Shows the exit dialog on the UI thread. Only the positive button does anything (it calls
     * exitApp); the negative choice is empty.
     */
    @ReactMethod
    fun exitGame(title: String, msg: String, nMsg: String, pMsg: String) {
        var activity = getCurrentActivity()
        if (activity == null) {
            // Fallback used across this module when no activity is current; the cast throws if the
            // ProxyPool context is not an Activity.
            activity = ProxyPool.instance.context as Activity
        }
        activity!!.runOnUiThread {
            TipsDialogUtil.getInstance().showBaseDialog(activity, title, msg, nMsg, pMsg, "DIALOG_SDK_EXIT", true)
            TipsDialogUtil.getInstance().setChoiceButton(object : TipsDialogUtil.ChoiceButton {
                override fun postiveChoice() {
                    exitApp()
                }

                override fun negativeChoice() {
                }
            })
        }
    }

    /**
     * Closes the upload log and removes the dock before killing its own process, since nothing
     * placed after killProcess can be relied on to run.
     */
    @ReactMethod
    fun exitApp() {
        UpLoadUtils.getInstance().closeXLog()
        // The dock module is looked up on demand and may be absent, in which case this step is
        // skipped.
        rnSdkDockModule?.removeDock()
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    /**
     * The argument is used as a uid. The passport is fetched before AccountUtil.remove runs so
     * that AccountSDUtil receives the entry stored for that uid.
     */
    @ReactMethod
    fun removeAccountByPp(currentPp: String) {
        val passPort = AccountUtil.getPassportByUid(context, currentPp)
        AccountSDUtil.getInstance().removeAccount(context, passPort)
        AccountUtil.remove(context, currentPp)
    }

    @ReactMethod
    fun collectErrorToEventHelper(requestSessionEvent: Int, msg: String?) {
        AcquisitionTools.getInstance().collectErrorToEventHelper(context, requestSessionEvent, msg)
    }

    /**
     * The Promise resolves "left" on the positive choice and "right" on the negative one. rightMsg
     * is passed to showBaseDialog before leftMsg, so the button mapping depends on how
     * TipsDialogUtil orders those two texts.
     */
    @ReactMethod
    fun showNativeDialogWithCollect(title: String, content: String, leftMsg: String?, rightMsg: String?, pageId: String?, promise: Promise) {
        var activity = getCurrentActivity()
        if (activity == null) {
            activity = ProxyPool.instance.context as Activity
        }
        activity!!.runOnUiThread {
            TipsDialogUtil.getInstance().showBaseDialog(activity, title, content, rightMsg,
                    leftMsg, pageId)
            TipsDialogUtil.getInstance().setChoiceButton(object : TipsDialogUtil.ChoiceButton {
                override fun postiveChoice() {
                    promise.resolve("left")
                }

                override fun negativeChoice() {
                    promise.resolve("right")
                }
            })
        }
    }

    /**
     * Same dialog with an empty page id.
     */
    @ReactMethod
    fun showNativeDialog(title: String, content: String, leftMsg: String?, rightMsg: String?, promise: Promise) {
        showNativeDialogWithCollect(title, content, leftMsg, rightMsg, "", promise)
    }

    /**
     * Removes the parsed passport through AccountSDUtil only; AccountUtil and the provider are
     * left unchanged, unlike removeInAccountUtil.
     */
    @ReactMethod
    fun removeAccount(account: String) {
        val passPort = JSON.parseObject(account, PassPort::class.java)
        AccountSDUtil.getInstance().removeAccount(context, passPort)
    }

    /**
     * Removes the uid from AccountUtil and deletes the same uid from the provider, keeping the two
     * stores in step.
     */
    @ReactMethod
    fun removeInAccountUtil(uid: String) {
        AccountUtil.remove(context, uid)
        MainlandAccProvider.deleteData(context, context.packageName, arrayListOf(uid)) //删除了就 写入provider
    }

    /**
     * Refreshes AccountSDUtil's account list once a login has completed.
     */
    @ReactMethod
    fun sdkLoginSuccess() {
        AccountSDUtil.getInstance().updateAccountList(context)
    }

    /**
     * toggleSoftInput flips the keyboard's state, so the isSoftShowing check is what stops this
     * call from opening a hidden keyboard. isSoftShowing dereferences the current activity with
     * !!, so calling this method with no activity throws.
     */
    @ReactMethod
    fun hideKeyboard() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        Debugger.debug("isSoftShowing() = ${isSoftShowing()}", TAG)
        //隐藏软键盘
        if (isSoftShowing()) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 键盘是否显示
     */
    private fun isSoftShowing(): Boolean {
        //获取当屏幕内容的高度
        val screenHeight: Int = currentActivity?.window?.decorView?.height!!
        //获取View可见区域的bottom
        val rect = Rect()
        //DecorView即为activity的顶级view
        currentActivity!!.window.decorView.getWindowVisibleDisplayFrame(rect)
        //考虑到虚拟导航栏的情况（虚拟导航栏情况下：screenHeight = rect.bottom + 虚拟导航栏高度）
        //选取screenHeight*2/3进行判断
        return screenHeight * 2 / 3 > rect.bottom
    }

    /**
     * Stores the dock type on the DockTypeTools singleton for other SDK code to read.
     */
    @ReactMethod
    fun setDockType(type: Int) {
        DockTypeTools.getInstance().type = type
    }

    /**
     * Fetched from the React context on every access instead of being cached; it is null when that
     * module is not registered.
     */
    private val rnSdkDockModule: RnSdkDockModule?
        private get() = reactApplicationContext.getNativeModule(RnSdkDockModule::class.java)

    /**
     * serverTime is epoch milliseconds as a string; null means the device clock, and a non-numeric
     * string throws from toLong. The hour uses the default time zone, e.g. "0" gives 8 on a UTC+8
     * device.
     */
    @ReactMethod
    fun getCurrentHourFromTime(serverTime: String?, promise: Promise) {
        val ca = Calendar.getInstance() //得到一个Calendar的实例
        if (serverTime != null) { //给字段赋值
            ca.timeInMillis = serverTime.toLong()
        }
        val hour = ca[Calendar.HOUR_OF_DAY]
        LogProxy.i(TAG, "the hour is$hour")
        promise.resolve(hour)
    }

    /**
     * Remaps Calendar's Sunday-first numbering (Sunday 1 to Saturday 7) to Monday 1 through Sunday
     * 7: Sunday 1 becomes 7, Monday 2 becomes 1 and Saturday 7 becomes 6.
     */
    @ReactMethod
    fun getCurrentWeekFromTime(serverTime: String?, promise: Promise) {
        val ca: Calendar = Calendar.getInstance() //得到一个Calendar的实例
        if (serverTime != null) { //给字段赋值
            ca.timeInMillis = serverTime.toLong()
        }
        var dayofweek = ca[Calendar.DAY_OF_WEEK]
        if (dayofweek == 1) {
            dayofweek = 7
        } else {
            dayofweek--
        }
        LogProxy.i(TAG, "today is $dayofweek")
        promise.resolve(dayofweek)
    }

    /**
     * 比较时间大小
     *
     * @param preTime 之前时间
     * @param currentTime 当前时间
     */
    @ReactMethod
    fun compareTime(preTime: String
                    , currentTime: String, promise: Promise) {
        // Resolves 1 when preTime's day is earlier than currentTime's day and 0 otherwise, so the
        // same day gives 0. Both values start as the current time. If preTime fails to parse,
        // currentTime is never parsed and the result is 0, because preDate is created after
        // currDate. If only currentTime fails, the parsed preTime, which is at midnight, is
        // compared with now.
        var currDate: Date
        var preDate: Date
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        currDate = Date()
        preDate = Date()
        try {
            preDate = sdf.parse(preTime)
            try {
                currDate = sdf.parse(currentTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val r = preDate.before(currDate)
        promise.resolve(if (r) 1 else 0)
    }

    /**
     * 保存日期
     *
     * @param day
     * @param key
     */
    @ReactMethod
    fun setCurrentTimeAdd(day: Int, key: String?, sign: String, promise: Promise) {
        // Stores today's date shifted by day (which may be negative), formatted as yyyy-MM-dd,
        // then a backtick and sign, under key. For example, day = 1 stores tomorrow's date
        // followed by "`" and sign.
        val c = Calendar.getInstance()
        c.time = Date()
        c.add(Calendar.DAY_OF_MONTH, day)
        var dayForWeek = ""
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        dayForWeek = sdf.format(c.time)
        LogProxy.i(TAG, "add day is = $dayForWeek")
        SpUtil.setStringValue(context, key, dayForWeek + "`" + sign)
        promise.resolve("")
    }


    /**
     * Resolves the epoch milliseconds of local midnight on the given yyyy-MM-dd day as a string;
     * text that getDate cannot parse gives the current time instead.
     */
    @ReactMethod
    fun getTimeStamp(time: String, promise: Promise) {
        val date = getDate(time)
        promise.resolve(date.time.toString())
    }

    /**
     * Falls back to the current moment on a parse error, so callers always get a Date.
     */
    private fun getDate(timeStr: String): Date {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        return try {
            format.parse(timeStr)
        } catch (e: ParseException) {
            e.printStackTrace()
            Date()
        }
    }

    @ReactMethod
    fun sdkInitSuccess() {
    }

    /**
     * Any state other than both Wi-Fi and mobile being unavailable counts as connected. The
     * boolean is emitted to JavaScript as "initModal_onNetworkChanged".
     */
    @ReactMethod
    fun setNetworkChangeListener() {
        NetworkStateHelper.setNetWorkStateChangeListener { state: NetworkState? ->
            val isHasNet = state != NetworkState.WIFI_UNAVAILABLE_MOBILE_UNAVAILABLE
            RnHelper.emitEvent(reactHelperProtocol.reactInstanceManager as ReactInstanceManager?, "initModal_onNetworkChanged", isHasNet)
        }
    }

    /**
     * The SD-file copy of "trykey" comes first. When it is empty, the "uuid" preference is used as
     * the try key and written to both the "trykey" preference and the SD config. The Promise is
     * optional so that initSdk can call this with null.
     */
    @ReactMethod
    fun getTryKey(promise: Promise?) {
        var tryKey = AccountSDFileUtil.getInstance().dealSDKInfo(context, "trykey")
        if (TextUtils.isEmpty(tryKey)) {
            tryKey = SpUtil.getStringValue(context, "uuid", "")
            SpUtil.setStringValue(context, "trykey", tryKey)
            AccountSDFileUtil.getInstance().forceSaveSDKConfigForKey(context, "trykey", tryKey)
        }
        if (promise != null) {
            promise.resolve(tryKey)
        }
    }


    /**
     * Copies server and role name and id into the AppGameInfo singleton; if the JSON fails to
     * parse, the error is printed and the singleton is left unchanged.
     */
    @ReactMethod
    fun setAppGameInfo(gameInfo: String) {
        Debugger.info("gameInfo = $gameInfo", TAG)
        try {
            val appGameInfo = JSON.parseObject(gameInfo, AppGameInfo::class.java)
            AppGameInfo.getInstance().serverName = appGameInfo.serverName
            AppGameInfo.getInstance().roleName = appGameInfo.roleName
            AppGameInfo.getInstance().serverId = appGameInfo.serverId
            AppGameInfo.getInstance().roleId = appGameInfo.roleId
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the built-in CSHelper customer service only when it is enabled and the class is
     * present. Otherwise it asks the game proxy to reopen the smart-service URL and sends a
     * "doReOpenSmartService" event to the game.
     */
    @ReactMethod
    fun openCustomService(currentPublicNumber: String) {
        if (BJMGFSDKTools.getInstance().isShowCs && Utility.isCassPresent("com.jalvivel.cs.app.CSHelper")) {
            val currentActivity = getCurrentActivity()
            BJMGFActivity.canLandscape = true
            val pp = BaseSdkTools.getInstance().currentPassPort?.pp
            val instance = BaseDomainUtility.getInstance()
            val faqVersion = instance.getFAQVersion(currentActivity)
            val faqDomain = BaseDomainUtility.getInstance().getFAQDomain(currentActivity)
            val customeServiceDomain = BaseDomainUtility.getInstance().getCustomeServiceDomain(currentActivity)
            // Null or empty server and role names are passed to the config as "".
            val serverName = if (AppGameInfo.getInstance().serverName.isNullOrEmpty()) "" else AppGameInfo.getInstance().serverName
            val roleName = if (AppGameInfo.getInstance().roleName.isNullOrEmpty()) "" else AppGameInfo.getInstance().roleName
            val serverId = AppGameInfo.getInstance().serverId
            val appId = AppInfoData.getAppId()
            val roleId = AppGameInfo.getInstance().roleId
            val uid = BaseSdkTools.getInstance().currentPassPort?.uid
            // Hot questions are shown only when the domain setting is exactly "1".
            val isShowHotQuestion = "1" == BaseDomainUtility.getInstance()
                    .getHotQuestionType(currentActivity)
            val sdkVersion = AppInfoData.getVersion()
            val productId = AppInfoData.getProductId()
            val sdkId = AppInfoData.getChannel()
            val requestGameServerAndRoleUrl = BaseDomainUtility.getInstance().getQueryRoleUrlMainland(currentActivity)

            // The result of build() is not kept in a local; the log below reads the config back
            // through CSConfig.getInstance() before the service opens.
            CSConfig.Builder()
                    .isShowHotQuestion(isShowHotQuestion)
                    .isOversea(false)
                    .gameId(appId)
                    .passport(pp)
                    .serverId(serverId)
                    .serverName(serverName)
                    .faqVer(faqVersion)
                    .faqUrl(faqDomain)
                    .roleId(roleId)
                    .roleName(roleName)
                    .sdkVersion(sdkVersion)
                    .productId(productId)
                    .sdkId(sdkId)
                    .questionFooterContact(currentPublicNumber)
                    .requestGameServerAndRoleUrl(requestGameServerAndRoleUrl)
                    .userId(uid)
                    .serviceCustomDomain(customeServiceDomain) //区分域名
                    .build()
            LogProxy.i(TAG, "CsConfig = " + CSConfig.getInstance())
            CSHelper.openCustomerService(currentActivity)
        } else {
            Debugger.info("没有开启或者勾选SDK的客服，走智慧客服", TAG)
            // When no game proxy tool is available, the fallback does nothing.
            val gameProxyTool = ToolHelper.gameProxyTool()
            gameProxyTool?.apply {
                onProxyToGame("reopen_customer_url", "")
                val jsonEvent = createEventWithSuccess("doReOpenSmartService", "", "");
                callUnity(jsonEvent.toString())
            }
        }
    }

    /**
     * Only "0", "1" and "2" are accepted; empty or other values return with no change. A valid
     * state becomes the current passport's authType and sets its authState to "1", and nothing is
     * changed when no passport is current.
     */
    @ReactMethod
    fun changeCertificationState(state: String) {
        LogProxy.d(TAG, "$state=changeCertificationState")
        try {
            if (TextUtils.isEmpty(state)) {
                return
            }
            when (state) {
                "0" -> {
                }
                "1" -> {
                }
                "2" -> {
                }
                else -> return
            }
            if (BaseSdkTools.getInstance().currentPassPort != null) {
                BaseSdkTools.getInstance().currentPassPort.authType = state
                BaseSdkTools.getInstance().currentPassPort.authState = "1"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the recharge on the UI thread and closes the dock right after the call; the outcome
     * arrives later through dealPayResult as a "rechargeResult" event.
     */
    @ReactMethod
    fun pay(orderSerial: String, productId: String, productName: String, count: Int, money: Float, serverId: String?, roleId: String?) {
        var activity = getCurrentActivity()
        if (activity == null) {
            activity = ProxyPool.instance.context as Activity
        }
        activity!!.runOnUiThread {
            FtPaymentSdk.getDefault().rechargeProduct(activity,
                    orderSerial,
                    productId,
                    productName,
                    count,
                    money,
                    serverId,
                    roleId) { event -> dealPayResult(event) }
            BJMGFSDKTools.getInstance().closeDock()
        }
    }

    /**
     * Maps payment events to one "rechargeResult" event: 19 is success, 20 is error and 45 is
     * cancel, and any other id emits nothing. On success each field of the eventNum JSON is copied
     * as a string, so {"a":1} gives a = "1", currency = "RMB" and eventName = "onPaySuccess". If
     * eventNum cannot be parsed as a JSON object, the exception is caught and no event is sent.
     */
    private fun dealPayResult(event: BJMGFSdkEvent) {
        val eventId = event.eventId
        val eventNum = event.eventNum
        val writableMap = Arguments.createMap()
        when (eventId) {
            19 -> {
                //充值成功
                try {
                    val jsonObject = JSON.parseObject(eventNum)
                    for ((key, value) in jsonObject!!) {
                        LogProxy.i(TAG, " key = $key, value = $value")
                        writableMap.putString(key, value.toString())
                    }
                    writableMap.putString("currency", "RMB")
                    writableMap.putString("eventName", "onPaySuccess")
                    RnHelper.emitEvent(reactInstanceManager, "rechargeResult", writableMap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            20 -> {
                writableMap.putString("eventName", "onPayError")
                writableMap.putString("eventData", "")
                RnHelper.emitEvent(reactInstanceManager, "rechargeResult", writableMap)
            }
            45 -> {
                writableMap.putString("eventName", "onPayCancel")
                writableMap.putString("eventData", "")
                RnHelper.emitEvent(reactInstanceManager, "rechargeResult", writableMap)
            }
        }
    }

    /**
     * Read through the protocol each time, so the emits use whatever manager it currently holds.
     */
    private val reactInstanceManager: ReactInstanceManager?
        private get() = reactHelperProtocol.reactInstanceManager as ReactInstanceManager?

    @ReactMethod
    fun switchAccountForMoreScene() {
        // Unlike most methods here, there is no ProxyPool fallback: with no current activity
        // nothing happens. With an activity, the reset runs on the UI thread and only when the
        // user is marked online.
        val activity = getCurrentActivity()
        if (activity != null) {
            activity.runOnUiThread {
                // Clears the auth message, SDK variables, customer-service user data, online flag,
                // user data, current passport, helper-login and package flags, the stored user
                // token, game info and home URL. The dock is updated last.
                if (BaseSdkTools.getInstance().isCurrUserStatusOnLine) {
                    BJMGFSDKTools.getInstance().authMessage = ""
                    //清空数据
                    BJMGFSDKTools.getInstance().clearVariate()
                    if (Utility.isCassPresent("com.jalvivel.cs.app.CSHelper")) {
                        CSHelper.clearUserData() //客服的数据也清除掉
                    }
                    BaseSdkTools.getInstance().isCurrUserStatusOnLine = false
                    BJMGFSDKTools.getInstance().currUserData = null
                    BaseSdkTools.getInstance().currentPassPort = null
                    BJMGFSDKTools.getInstance().isGameHelperLogin = false //dock助手状态更改
                    BJMGFSDKTools.getInstance().isRequirePkg = false
                    SpUtil.setStringValue(context, "CURRENT_USERA_TOKEN", "")
                    LogProxy.d(TAG, "clear game info before, serverName" + AppGameInfo.getInstance().serverName + "roleName = " + AppGameInfo.getInstance().roleName)
                    AppGameInfo.getInstance().clearCurrGameInfo()
                    LogProxy.d(TAG, "cleared game info after, serverName" + AppGameInfo.getInstance().serverName + "roleName = " + AppGameInfo.getInstance().roleName)
                    BJMGFSDKTools.getInstance().homeUrl = ""
                    try {
                        // The dock manager and dock are both null-checked, and any exception from
                        // the dock calls is caught so the reset before it still stands.
                        if (BJMGFSdk.getDefault().dockManager != null && BJMGFSdk.getDefault().dockManager.dock != null) {
                            BJMGFSdk.getDefault().dockManager.dock.notifyVip(false)
                            BJMGFSdk.getDefault().dockManager.dock.notifyWelfare(false)
                            BJMGFSdk.getDefault().dockManager.closeDock()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    @ReactMethod
    fun closeActivity() {
        // Passes two package prefixes to ActivityManagerTools.closeActivityContainsSpecify.
        ActivityManagerTools.getInstance().closeActivityContainsSpecify("com.jalvivel", "com.zhihu")
    }

    /**
     * Resolves false when there is no dock manager or dock; otherwise it resolves the dock's
     * current VIP notice flag.
     */
    @ReactMethod
    fun getNotifyVip(promise: Promise) {
        var result = false
        if (BJMGFSdk.getDefault().dockManager != null && BJMGFSdk.getDefault().dockManager.dock != null) {
            result = BJMGFSdk.getDefault().dockManager.dock.notifyVip
        }
        promise.resolve(result)
    }

    /**
     * Does nothing when there is no current activity; the dock update runs on the UI thread and is
     * skipped when no dock exists.
     */
    @ReactMethod
    fun setNotifyVip(isShow: Boolean) {
        val currentActivity = getCurrentActivity()
        if (currentActivity != null) {
            currentActivity.runOnUiThread {
                if (BJMGFSdk.getDefault().dockManager != null && BJMGFSdk.getDefault().dockManager.dock != null) {
                    BJMGFSdk.getDefault().dockManager.dock.notifyVip(isShow)
                }
            }
        }
    }

    /**
     * Resolves with the JSON string the auth callback hands back. Unlike pay, this call is not
     * moved to the UI thread.
     */
    @ReactMethod
    fun hwyLogin(promise: Promise) {
        var activity = getCurrentActivity()
        if (activity == null) {
            activity = ProxyPool.instance.context as Activity
        }
        HWYAuthLogin.getInstance().hwyLogin(activity, AppInfoData.productId) { jsonStr ->
            LogProxy.d(TAG, "jsonStr = $jsonStr")
            promise.resolve(jsonStr)
        }
    }

    /**
     * Sets the SDK's activity, then in order: repairs the try key, stores the parsed auth rule,
     * loads account info, and applies the download URL, account rule and service domain. An
     * exception in any of these rejects with "INIT_SDK_ERROR" and skips the later steps. The
     * activity assignment sits outside the try, so a failed cast there is not turned into a
     * rejection.
     */
    @ReactMethod
    fun initSdk(ruleBeanForAuth: String, promise: Promise) {
        LogProxy.d(TAG, "App init Success")
        BJMGFSdk.getDefault().activity = getCurrentActivity()
                ?: ProxyPool.instance.context as Activity
        try {
            //初始化用户试玩的tryKey
            val tryKey =  SpUtil.getStringValue(context, "trykey", "")
            // Runs when either the preference or the SD-file copy of "trykey" is empty. getTryKey
            // rewrites both copies only when the SD-file value is empty.
            if (tryKey.isNullOrEmpty() || AccountSDFileUtil.getInstance().getSDKConfigForKey(context, "trykey").isNullOrEmpty()){
                LogProxy.i(TAG, "deal tryKey info")
                getTryKey(null) //内部自动处理key的保存
            }

            val rule = JSON.parseObject(ruleBeanForAuth, RuleBeanForAuth::class.java)
            InfoUtil.getInstance().currentRule = rule
            AccountSDUtil.getInstance().initAccountInfo(ProxyPool.instance.context as Activity)
            HWYAuthLogin.getInstance().setDefaultDownloadUrl(BaseDomainUtility.getInstance().getHwyAppUrl(context))
            AccountAndPassportRuleHelper.setAccountAndPasswordRule(BaseDomainUtility.getInstance().getAccountAndPasswordRule(context))
            LogProxy.i(TAG, BaseDomainUtility.getInstance().getServiceSDKDomain(context))
            BaseSdkTools.getInstance().setServiceSdkDomain(BaseDomainUtility.getInstance().getServiceSDKDomain(context))
        } catch (e: Exception) {
            e.printStackTrace()
            promise.reject("INIT_SDK_ERROR", e.message)
            return
        }
        promise.resolve("")
    }

    /**
     * Sets the current passport's authState; with no current passport this does nothing.
     */
    @ReactMethod
    fun setAuthState(authState: String?) {
        BaseSdkTools.getInstance().currentPassPort?.authState = authState
    }

    @ReactMethod
    fun setPublicNumber(publicNumber: String?) {
        BJMGFSDKTools.getInstance().publicNumber = publicNumber
    }

    /**
     * Resolves true when the all-granted callback fires and false on denial. The partial-grant and
     * rationale callbacks resolve nothing, so in those cases the Promise stays open.
     */
    @ReactMethod
    fun setPermission(promise: Promise) {
        var activity = getCurrentActivity()
        if (activity == null) {
            activity = ProxyPool.instance.context as Activity
        }
        BaseSdkTools.getInstance().permission =
                EasyPermission.with(activity, object : PermissionResultCallBack {
                    override fun onPermissionGranted() {
                        promise.resolve(true)
                    }

                    override fun onPermissionGranted(vararg permissions: String) {
                    }

                    override fun onPermissionDenied(vararg permissions: String) {
                        promise.resolve(false)
                    }

                    override fun onRationalShow(vararg permissions: String) {
                    }
                })
        // The request is issued through the object just stored in BaseSdkTools.permission, with
        // both storage permissions and request code 3156.
        BaseSdkTools.getInstance().permission
                .permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .code(3156)
                .request()
    }

    /**
     * Stores the VIP state flag on BJMGFSDKTools.
     */
    @ReactMethod
    fun setVipState(state: Boolean) {
        BJMGFSDKTools.getInstance().isGetVipState = state
    }

    /**
     * Opens the portrait web page only when an activity is current; otherwise the call does
     * nothing.
     */
    @ReactMethod
    fun openPortraitWebViewPage(title: String, url: String) {
        val currentActivity = getCurrentActivity()
        if (currentActivity != null) {
            PortraitWebViewActivity.navToActivity(currentActivity, title, url)
        }
    }

    /**
     * Resolves the protocol list serialised with fastjson.
     */
    @ReactMethod
    fun getProtocolList(promise: Promise) {
        promise.resolve(JSON.toJSONString(AppInfoData.getProtocolList()))
    }

    /**
     * The smsto: URI with sms_body opens an SMS composer with the number and text filled in;
     * nothing is sent by this code. With no current activity nothing happens, and startActivity
     * throws if no app can handle the intent.
     */
    @ReactMethod
    fun doSendSMS(phoneNumber: String, message: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber))
        intent.putExtra("sms_body", message)
        val currentActivity = getCurrentActivity()
        currentActivity?.startActivity(intent)
    }

    /**
     * Resolves true only if the given package has a launch intent and, once that intent is
     * rewritten to the flag action with the default category, some activity resolves for it. A
     * package with no launch intent resolves false.
     */
    @ReactMethod
    fun checkFormalAppHasFlagActivity(packageName: String, promise: Promise) {
        //1. 创建 intent
        val intent = reactApplicationContext.packageManager.getLaunchIntentForPackage(packageName)
        Debugger.info("checkFormalAppHasFlagActivity intent = $intent", TAG)
        if (intent == null) {
            promise.resolve(false)
        } else {
            //2. 修改 action 和 category
            intent.action = "com.dratetor.react.component.provider.FlagActivity"
            intent.removeCategory(Intent.CATEGORY_LAUNCHER)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // Clearing the explicit component makes resolveActivity match by action and category
            // instead of returning the launcher activity the intent named.
            intent.component = null

            //3. 使用 intent.resolveActivity
            Debugger.info("checkFormalAppHasFlagActivity intent = $intent", TAG)
            val componentName = intent.resolveActivity(reactApplicationContext.packageManager)
            Debugger.info("checkFormalAppHasFlagActivity componentName = $componentName", TAG)
            promise.resolve(componentName != null)
        }
    }


    @ReactMethod
    fun initAccountInfo(isCopy2Provider: Boolean, promise: Promise) {
        // Once the flag is set this returns at once. The flag is set only when the copy to the
        // provider is enabled and read-storage permission is held, so otherwise the import runs
        // again on every call.
        if (SpUtil.getBooleanValue(context, KEY_COPY_TO_PROVIDER, false)) {//已经 拷贝到 provider ，直接返回null
            promise.resolve(null)
            return
        }
        // Runs on every call until the flag is set. The nullable cast still throws if the
        // ProxyPool context is some other type.
        AccountSDUtil.getInstance().initAccountInfo(ProxyPool.instance.context as Activity?)

        if (isCopy2Provider && isHasReadStoragePermission(context)) {//有读 sd权限
            // The flag is written before the list is read, so later calls return at the top even
            // if this call finds nothing to copy.
            SpUtil.setBooleanValue(context, KEY_COPY_TO_PROVIDER, true)
        }

        if (!isCopy2Provider) {//没有开启provider
            promise.resolve(null)
            return
        }

        // A null list and an empty list both end here with a null result; every path of this
        // method resolves null.
        val accountList = AccountSharePUtils.getLocalAccountList(context)
        if (accountList.isNullOrEmpty()) {//没有可导入的账号
            promise.resolve(null)
            return
        }
        //将本地保存的账号 copy到provider
        MainlandAccProvider.insertData(context, context.packageName, accountList)

        promise.resolve(null)
    }

    @ReactMethod
    fun saveMergeAccountInfo(readableMap: ReadableMap, promise: Promise) {
        // Each key of the JavaScript map becomes an entry; a null string value is stored as "".
        val accountsMap: MutableMap<String, String> = mutableMapOf()
        val readableMapKeySetIterator = readableMap.keySetIterator()
        while (readableMapKeySetIterator.hasNextKey()) {
            val nextKey = readableMapKeySetIterator.nextKey()
            val value = readableMap.getString(nextKey) ?: ""
            accountsMap[nextKey] = value
        }
        AccountUtil.saveAccounts(context, accountsMap)           //保存合并后账号到SP
        AccountSDUtil.getInstance().tranSPToSD(context)         //保存合并后账号到SD卡文件
        promise.resolve(null)
    }


}
