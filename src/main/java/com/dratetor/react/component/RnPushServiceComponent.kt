/*
 * Connects MobPush to the component lifecycle. initApplication adds a push receiver and starts
 * MobSDK. onCreate builds the one-time PushHelper registration config, handles a notification tap
 * carried by the launch intent and stores the app id and key. enterGame fetches the MobPush
 * registration id and registers it as a token. PushHelper reports back through the
 * RegisterCallback overrides, which log failures, send tokens to the game or EventManage and
 * record click events. A user-level switch saved in shared preferences is combined with the system
 * notification setting whenever notification status is read or changed.
 */
package com.dratetor.react.component

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.obbedex.http.HttpUtility
import com.obbedex.http.callback.StringCallback
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.internal.EventManage
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.listener.NotificationChangeCallback
import com.dratetor.router.listener.PermissionListener
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.protocol.function.NewPermissionProtocol
import com.dratetor.router.protocol.function.PushProtocol
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import com.mob.MobSDK
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushNotifyMessage
import com.bravivia.push.PushHelper
import com.bravivia.push.RegisterCallback
import com.bravivia.push.RegisterConfig
import com.bravivia.push.util.PushLog
import com.bravivia.push.util.PushTools
import java.util.LinkedHashMap

/**
 * The preference holds "false" after the user turns the switch off and is reset to "" when it is
 * turned on; loadNotificationStatus reads any non-empty value as off.
 */
private const val HWY_NOTIFICATION_SWITCH_KEY = "hwy_notification_key"

class RnPushServiceComponent : ExtendServiceComponent(), ReactBundleProtocol, RegisterCallback, PushProtocol {
    companion object {
        val TAG: String = "PushLog"
    }

    /**
     * Set by doInitRegisterConfig so that both onCreate and initMobPush can call it while
     * PushHelper is only set up once.
     */
    private var initRegisterConfig = false

    /**
     * 获取rn-bridge package
     */
    override fun getReactPackage(): Any = PushServicePackage()
    /**
     * Filled in onCreate and sent by afterInit, so calling afterInit before onCreate sends an
     * empty object.
     */
    private val pushParams = JSONObject()
    override fun moduleName() = "PushServiceComponent"
    override fun bundleName(): String? = null

    /**
     * Kept by changeNotificationStatus so that onActivityResult can report the outcome once the
     * user returns from the settings screen.
     */
    private var callback: NotificationChangeCallback? = null

    /**
     * Created in initApplication and added to MobPush again in onCreate.
     */
    private var pushReceiver: MobPushReceiverListener? = null
    override fun initApplication(params: Params) {
        PushLog.d("MobPush initApplication")
        pushReceiver = MobPushReceiverListener()
        MobPush.addPushReceiver(pushReceiver)
        MobSDK.init(getContext())
    }

    override fun onCreate(activity: Activity, params: Params) {
        PushLog.d("MobPush onCreate")
        // 设置回调监听器
        doInitRegisterConfig()
        MobPush.addPushReceiver(pushReceiver)
        // 获取推送消息内容
        val intent = activity.intent
        // 处理点击事件
        doClickEvent(intent)
        pushParams["appId"] = params.getString("mobPushAppId")
        pushParams["appKey"] = params.getString("mobPushAppKey")
        // Passes true as the privacy-policy consent result to MobSDK, with no result callback.
        MobSDK.submitPolicyGrantResult(true,null)
    }

    fun afterInit() {
        ToolHelper.checkTool()?.checkComponentParams("MobPush推送", pushParams.toJSONString())
    }

    //OC初始化注册
    private fun doInitRegisterConfig() {
        // The flag is set before the config is built, so a later call returns here even if the
        // first setup threw part way through.
        if (initRegisterConfig) {
            return
        }

        initRegisterConfig = true
        val config = RegisterConfig()
        config.setAdCode(Proxyer.getInstance().adCode)
        config.setAppKey(proxyPool().projectInfo.appKey)
        config.setChannel(proxyPool().projectInfo.channel)
        config.setMac(Proxyer.getInstance().imei)
        config.setAppTitle(proxyPool().projectInfo.appTitle)
        // Components are looked up by the protocol's canonical name; if none is registered, the
        // safe cast yields null and the domain is set to null.
        val universalComponent = ComponentPool.getInstance()
            .getComponent(UniversalComponentProtocol::class.java.canonicalName ?: "") as? UniversalComponentProtocol
        config.setDomain(universalComponent?.newPushDomain)
        config.setEnterType(proxyPool().projectInfo.enterType)
        config.setExtraSign(proxyPool().projectInfo.extraSign)
        val channelComponent =
            ComponentPool.getInstance().channelComponent!!
        config.setIsUseHttps(channelComponent.getComponentParams("is_use_https"))
        config.setLanguage(proxyPool().projectInfo.languageName)
        config.setVersion(ToolHelper.appTool()?.appVersionName)
        config.setRegisterCallback(this)
        config.setPerEvnState(proxyPool().isPreStatus())

        PushHelper.getInstance().init(activity as Context, config)
    }


    override fun enterGame(params: Params) {
        initMobPush()
    }

    /**
     * The state is sent to the game through callUnity: a success event with state "1" if
     * notifications are enabled, otherwise a fail event; nothing is sent if there is no game proxy
     * tool.
     */
    fun doGetNotificationState() {
        val gameProxyTool = ToolHelper.gameProxyTool() ?: return
        if (PushTools.notificationEnabled(context)) {
            gameProxyTool.callUnity(
                gameProxyTool.createEventWithSuccess(
                    "doGetNotificationState",
                    JSONObject().apply {
                        put("state", "1")
                    },
                    ""
                ).toJSONString()
            )
        } else {
            gameProxyTool.callUnity(
                gameProxyTool.createEventWithFail("doGetNotificationState", "")
                    .toJSONString()
            )
        }
    }

    fun doJumpNotificationSetting() {
        activity?.let {
            PushTools.openApplicationSetting(it)
        }
    }

    /**
     * The POST_NOTIFICATIONS runtime permission only exists from Android 13 (TIRAMISU), so on
     * older versions this method does nothing.
     */
    fun doRequestNotiftiPermission() {
        Debugger.info("requestNotiftiPermission", TAG)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val currentActivity = activity
            // 无Activity时视为未授权，直接申请
            val isGranted = currentActivity != null && ContextCompat.checkSelfPermission(
                currentActivity,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            if (isGranted) {
                Debugger.info("requestNotiftiPermission,已授权", TAG)
            } else {
                // If no permission component is registered, nothing is requested; both outcomes
                // are only logged.
                val permissionComponent = ComponentPool.getInstance()
                    .getComponent(NewPermissionProtocol::class.java.canonicalName ?: "") as? NewPermissionProtocol
                permissionComponent
                    ?.checkPermission(
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        object : PermissionListener {
                            override fun requestSuccess(msg: String) {
                                Debugger.info("requestNotiftiPermission success：$msg", TAG)
                            }

                            override fun requestError(msg: String) {
                                Debugger.info("requestNotiftiPermission error：$msg", TAG)
                            }

                        })
            }
        }
    }

    /**
     * Registration runs only after the config exists and the MAC field is set again from the
     * current imei. A check result of 1 means, as the log says, that the switch is off and no
     * token is registered.
     */
    private fun initMobPush() {
        PushLog.d("MobPush Init")
        doInitRegisterConfig()
        PushHelper.getInstance().config.setMac(Proxyer.getInstance().imei)
        if (PushHelper.getInstance().checkNotificationPermission("MOB") == 1) {
            PushLog.i("Notification switch not on, do not register push token")
            return
        }

        // An empty id skips registerToken but still reaches pushTokenToIntegrationAndIntelligent,
        // which then passes an empty parameter map to the intelligent component.
        MobPush.getRegistrationId {
            PushLog.d("MobPushID:$it")
            try {
                if (!it.isNullOrEmpty()) {
                    //注册token并绑定token
                    PushHelper.getInstance().registerToken(it, "MOB") { }
                }
                // 集合智投推送token关联对应参数请求接口
                pushTokenToIntegrationAndIntelligent(it, "MOB")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        doClickEvent(intent)
    }

    /**
     * Request code 960 is the only one handled. A disabled system setting reports false; an
     * enabled one registers push, clears the preference and reports true, but only when a callback
     * has been stored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        when(requestCode){
            960 -> {
                val notificationEnabled = PushTools.notificationEnabled(getContext())
                PushLog.d("当前通知开关状态：$notificationEnabled")
                if(!notificationEnabled) {
                    callback?.changeResult(false)
                } else {
                    callback?.let {
                        initMobPush()
                        ToolHelper.spTool()?.setString(HWY_NOTIFICATION_SWITCH_KEY,"")
                        it.changeResult(true)
                    }
                }
            }
        }
    }

    /**
     * Only a MobPushNotifyMessage stored under the "msg" extra counts as a tap. Its channel is
     * mapped to a type string and passed to PushHelper together with the message id.
     */
    private fun doClickEvent(intent: Intent){
        PushLog.d("doClickEvent")
        val bundle = intent.extras
        if (bundle == null) {
            PushLog.d("bundle == null")
            return
        }
        PushLog.d(bundle.keySet().toString())
        //获取消息对象
        val msg = bundle["msg"]
        if (msg != null && msg is MobPushNotifyMessage) {
            try {
                //设置点击事件
                val type = MobPushReceiverListener.channelType(msg.channel)
                PushLog.d("点击事件Intent：$type")
                PushHelper.getInstance().notificationClickEvent(type, msg.messageId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //SDK提供，收集获取推送设备号失败接口
    override fun registerFailed(type: String, code: String, errInfo: String) {
        // Records the failure with ask type "9", putting the push type in the url field.
        try {
            //收集打点信息
            val info = CollectInfo()
            info.askType = "9"
            info.errorCode = code
            info.errorInfo = errInfo
            info.url = type
            CollectionHelper.networkError(info)
            PushLog.i("Register push token or binding token failed")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //SDK提供，推送设备号回调至老游戏对接方法
    override fun oldFlowRegister(token: String) {
        try {
            // Enter type 0 sends the token to the game as an event_push_token event with a
            // deviceToken field; any other enter type passes it to EventManage.
            if (PushHelper.getInstance().config.getEnterType() == 0) {
                PushLog.i("Send push token to the old proxy")
                //游戏方对接方法
                //老流程：调用GamePorxy的event_push_token事件
                val tokenJson = org.json.JSONObject()
                tokenJson.put("deviceToken", token)
                ToolHelper.gameProxyTool()?.onProxyToGame("event_push_token", tokenJson)
            } else {
                //智投对接方法
                PushLog.i("Send push token to yc or other proxy type")
                EventManage.getInstance().registerPush(token)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //SDK提供，收集通知开关信息接口
    override fun notificationEnabled(type: String) {
        try {
            // Records "user unauthorized" with ask type "9" and the push type in url, in the same
            // way as registerFailed.
            val info = CollectInfo()
            info.askType = "9"
            info.errorInfo = "user unauthorized"
            info.url = type
            CollectionHelper.networkError(info)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //SDK提供，收集打点信息接口
    override fun collectClickEvent(type: String, eb: String, messageId: String) {
        try {
            // em is fixed to "sdk"; ep carries the push type and au the message id.
            val info = CollectInfo()
            info.em = "sdk"
            info.ep = type
            info.eb = eb//点击事件 action
            info.au = messageId
            CollectionHelper.collectEvent(info)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //SDK提供，更改通知开关
    override fun changeNotificationStatus(
        context: Context,
        switchStatus: Boolean,
        callback: NotificationChangeCallback?
    ) {
        // Turning the switch off always answers at once. Turning it on answers at once only if the
        // system setting is already enabled. Otherwise the system notification settings open, and
        // context must be an Activity or the cast throws.
        this.callback = callback
        if (switchStatus == false) {
            ToolHelper.spTool()?.setString(HWY_NOTIFICATION_SWITCH_KEY,"false")
            PushHelper.getInstance().removePushToken()
            callback?.changeResult(false)
        } else {
            // 如果通知开关打开
            if (PushTools.notificationEnabled(getContext())) {
                initMobPush()
                ToolHelper.spTool()?.setString(HWY_NOTIFICATION_SWITCH_KEY,"")
                callback?.changeResult(true)
            } else {
                PushTools.openApplicationNotificationSetting(context as Activity)
            }
        }
    }

    //SDK提供，获取本地数据
    override fun loadNotificationStatus(): JSONObject {
        // SDKSwitch is the system state only while the preference is empty. For example,
        // preference "false" with notifications enabled gives SDKSwitch false, systemSwitch true
        // and an empty message. The message asks the user to enable notifications in system
        // settings and restart the game only when the system setting is off.
        val result = JSONObject()
        val local = ToolHelper.spTool()?.getString(HWY_NOTIFICATION_SWITCH_KEY)
        val notificationEnabled = PushTools.notificationEnabled(getContext())
        PushLog.d("本地数据$local")
        PushLog.d("系统数据$notificationEnabled")
        if(local.isNullOrEmpty()){
            result["SDKSwitch"] = notificationEnabled
        }else{
            result["SDKSwitch"] = false
        }
        result["message"] = if(notificationEnabled) "" else "若需开启，请在系统设置页开启，并重启游戏"
        result["systemSwitch"] = notificationEnabled
        return result
    }

    // 将推送token及相关参数交给智投组件，预发布环境下再请求注册接口
    @Throws(PackageManager.NameNotFoundException::class)
    private fun pushTokenToIntegrationAndIntelligent(token: String, type: String) {
        // The parameters always go to the intelligent component if one exists. Only in pre-release
        // state are they also posted as JSON with userType and token headers, and the response is
        // only logged.
        val intelligentComponent = ComponentPool.getInstance()
            .getComponent(IntelligentProtocol::class.java.canonicalName ?: "") as? IntelligentProtocol
        val integrationAndIntelligentParams = getIntegrationAndIntelligentParams(token, type)
        intelligentComponent?.setPushParams(integrationAndIntelligentParams)
        if (proxyPool().isPreStatus()) {
            val headers = LinkedHashMap<String, String>()
            headers["userType"] = "1"
            headers["token"] = "PushServer"
            HttpUtility.getInstance().jsonRequest(
                "https://push-register.example/androidIntegration/push/pushRegister",
                integrationAndIntelligentParams,
                headers,
                object : StringCallback() {
                    override fun onResponse(response: String) {
                        Debugger.info("推送Token注册结果:$response")
                    }
                })
        }
    }

    // token为空时返回空参数
    @Throws(PackageManager.NameNotFoundException::class)
    private fun getIntegrationAndIntelligentParams(token: String?, type: String): Map<String, Any> {
        // Returns an empty map for a null or empty token. Otherwise appTool() must be present or
        // the !! throws.
        val params: MutableMap<String, Any> = HashMap()
        if (token != null && "" != token) {
            params["token"] = token
            params["gameName"] = ToolHelper.appTool()!!.appName
            params["gameId"] = projectInfo().appId
            params["channelName"] = projectInfo().channel
            params["roleName"] = roleInfo().name
            params["serverName"] = proxyPool().roleInfo.serverName
            params["type"] = type
            // Missing or empty meta-data falls back to the literal "pushId", and to "pushKey" for
            // the secret.
            var pushId = ToolHelper.appTool()?.getMetaData("Mob-AppKey") ?: "pushId"
            if (pushId.isEmpty()) {
                pushId = "pushId"
            }
            val pushKeyMeta = ToolHelper.appTool()?.getMetaData("Mob-AppSecret") ?: "pushKey"
            val pushKey = if (pushKeyMeta.isEmpty()) "pushKey" else pushKeyMeta
            params["pushId"] = pushId
            params["pushKey"] = pushKey
            // Joins title and extra sign with no separator, e.g. "Foo" and "_a" give "Foo_a".
            params["gameAlias"] = projectInfo().appTitle + projectInfo().extraSign
            params["packageName"] = getContext().packageName
        }
        return params
    }

}
