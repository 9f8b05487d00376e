/*
 * Bridges SDK actions to the React Native layer and to the game engine. It requests runtime
 * permissions and reports the outcome as numeric codes on a React Native event, opens a web view
 * or other apps, stores key/value strings, saves screenshots, and reads jump parameters from a
 * launch URI. A permission request keeps its helper and activity in fields until
 * onRequestPermissionsResult passes the system result back, and onResume reports a return from the
 * app settings page. onCreate and onNewIntent parse a web-to-game URI into webToGameJumpData,
 * which doGetFtJumpAppParams later sends to the game.
 */
package com.dratetor.react.component

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Base64
import com.alibaba.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.CheckSimulator
import com.jalvivel.foundation.utils.SpUtil
import com.obbedex.common.webview.FTWebviewHelper
import com.dratetor.react.component.permission.kt.inAndroid33OrHigher
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.Params
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack
import java.net.URLDecoder

/**
 * 请放在com.dratetor.react.component包下面
 *
 * 类名：各种Component的标识，将要参与到协议方法的返回
 * 继承：一般继承ExtendServiceComponent
 */
class GeneralComponent : ExtendServiceComponent(), ReactBundleProtocol {

    /**
     * Holds the permission helper of the latest request so onRequestPermissionsResult can pass the
     * system result to its callback.
     */
    private var easyPermission: EasyPermission? = null
    /**
     * Activity of the pending request; it is cleared once a result is handled, so a later result
     * with no new request is ignored.
     */
    private var newActivity: Activity? = null

    /**
     * Uses the component's current activity and returns silently when there is none, so no
     * permission event is sent in that case.
     */
    fun requestPermission(permissions: Array<String>) {
        val topActivity = activity ?: return
        requestPermission(topActivity, permissions)
    }

    fun requestPermission(activity: Activity, permissions: Array<String>) {
        val cPermissions = permissions.toMutableList()
        // On Android 33 or higher, as judged by inAndroid33OrHigher, write storage is dropped and
        // read storage is swapped for READ_MEDIA_IMAGES. For example, [READ_EXTERNAL_STORAGE,
        // CAMERA] becomes [CAMERA, READ_MEDIA_IMAGES], while [WRITE_EXTERNAL_STORAGE] alone leaves
        // an empty list and reports code 0 without asking.
        if (inAndroid33OrHigher(activity)) {
            cPermissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (cPermissions.remove(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                cPermissions.add(Manifest.permission.READ_MEDIA_IMAGES)
            }
            if (cPermissions.isEmpty()) {
                // 如果剩余权限为空，说明只申请了存储权限
                emitEvent(0)
                return
            }
        }
        // Stored before the request so the result callback has an activity to hand to
        // handleResult.
        newActivity = activity
        easyPermission = EasyPermission.with(activity, object : PermissionResultCallBack {
            override fun onBasicPermissionSuccess() {
                emitEvent(0)
            }

            override fun onBasicPermissionFailed() {
                emitEvent(1)
            }

            override fun onBasicPermissionFailedNeedRational() {
                emitEvent(2)
            }
        })
        easyPermission?.requestPermissions(activity, cPermissions.toTypedArray(), REQUEST_CODE)
    }

    /**
     * Outside RN SDK mode the request code is not checked, so any result that arrives while
     * newActivity is set goes to the stored helper.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // rn sdk模式下，非本sdk申请权限返回跳过
        if (BaseSdkTools.getInstance().isRNSdkRunning && requestCode != REQUEST_CODE) {
            return
        }
        val activity = newActivity ?: return
        easyPermission?.handleResult(activity, requestCode, permissions, grantResults)
        // Cleared after handling so the same request is not handled twice.
        newActivity = null
    }

    fun goAppDetailPage() {
        // The proxy context is cast to Activity, so a context of any other type throws
        // ClassCastException here.
        goAppDetailPage(ProxyPool.getInstance().context as Activity)
    }

    fun goAppDetailPage(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        activity.startActivity(intent)
        // The flag is set only after startActivity returns, so if the settings screen cannot be
        // opened the exception leaves it unset and no code 3 follows.
        isGoAppDetail = true
    }

    /**
     * Marks that the user was sent to the settings page so the next onResume reports code 3 once.
     */
    private var isGoAppDetail = false

    /**
     * 从应用详情页返回时通知权限事件
     */
    override fun onResume() {
        if (isGoAppDetail) {
            isGoAppDetail = false
            emitEvent(3)
        }
    }


    /**
     * Sends the code on PERMISSION_EVENT through the React instance of the ReactHelperProtocol
     * component, and drops it silently when that component is not registered. Codes are 0 for
     * granted or nothing to ask, 1 for denied, 2 for denied where a rationale is needed, and 3 for
     * a return from app settings.
     */
    private fun emitEvent(code: Int) {
        val rnHelperProtocol = ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol
            ?: return
        val mReactInstanceManager: ReactInstanceManager? =
            rnHelperProtocol.reactInstanceManager as ReactInstanceManager?
        RnHelper.emitEvent(mReactInstanceManager, PERMISSION_EVENT, code)
    }

    override fun moduleName(): String {
        return "GeneralComponent"
    }

    override fun getReactPackage(): Any {
        // 一般就是继承了ReactPackage后，又继承了实现了ReactExProtocol的接口
        // 如果没有，也请声明一个普通的ReactPackage
        return GeneralPackage()
    }

    /**
     * 外跳开启浏览器
     */
    fun openBrowser(params: Params) {
        // The orientation is read with Integer.parseInt, so a missing or non-numeric value throws
        // NumberFormatException before the web view opens.
        val activity = activity ?: return
        val canBackKey = params.getString("canBackKey")
        // canBackKey为"1"时，返回键回退网页
        val canWebViewBack = if (canBackKey.isNotEmpty()) {
            "1" == canBackKey
        } else {
            false
        }
        FTWebviewHelper.openWebview(
            activity,
            params.getString("openUrl"),
            Integer.parseInt(params.getString("orientation")),
            params.getString("themeColor"),
            canWebViewBack
        ) {
            // 浏览器关闭回调
            gameProxyTool()?.run {
                // On close the game is told twice: once by a success event through callUnity and
                // once by event_sdk_close_browser through onProxyToGame.
                val websocketData = createEventWithSuccess("doCloseBrowser", "doCloseBrowser").toString()
                callUnity(websocketData)
                onProxyToGame("event_sdk_close_browser", "")
            }
        }
    }

    /**
     * 是否是模拟器
     */
    fun doSimulator() {
        // A detected simulator is reported as success and anything else as failure, both under
        // doSimulator with empty data.
        val isSimulator = CheckSimulator.isSimulator(context)
        gameProxyTool()?.run {
            if (isSimulator) {
                val websocketData = createEventWithSuccess("doSimulator", "").toString()
                callUnity(websocketData)
            } else {
                val websocketData = createEventWithFail("doSimulator", "").toString()
                callUnity(websocketData)
            }
        }
    }

    /**
     * 退出游戏
     */
    fun doExitApp(){
        Debugger.debug("doExitApp")
        // Throws if ToolHelper has no project tool; the exit itself is left to that tool.
        val projectTool = ToolHelper.projectTool()!!
        projectTool.exitGame()
    }

    /**
     * 跳转app
     */
    fun doLaunchApp(params: Params){
        // The URL goes to ACTION_VIEW unchanged. With no activity nothing happens, and with no app
        // to handle it the exception is printed and the game gets no reply.
        val launchUrl = params.getString("launchUrl")
        Debugger.debug("doLaunchApp,url$launchUrl")
        val intent = Intent()
        intent.data = Uri.parse(launchUrl)
        activity?.run {
            intent.action= Intent.ACTION_VIEW
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 持久化数据存储
     */
    fun doPersistentData(params: Params){
        val activity = activity?:return
        // Reads the opreation key. Only getData and setData are acted on, and any other value does
        // nothing.
        val operation = params.getString("opreation")
        if (operation=="getData"){
            gameProxyTool()?.run {
                // A missing key yields an empty string, which is still sent back as backValue
                // under a success event.
                val backValue = SpUtil.getStringValue(activity, params.getString("keyStr"), "")
                val data = JSONObject().apply { this["backValue"] = backValue }
                val websocketData = createEventWithSuccess("doPersistentData", data ,"").toString()
                callUnity(websocketData)
            }
        }else if (operation=="setData"){
            // Writing sends no reply to the game.
            SpUtil.setStringValue(activity, params.getString("keyStr"), params.getString("valueStr"))
        }
    }

    /**
     * 获取webtogame 携带的参数
     */
    fun doGetFtJumpAppParams(params: Params){
        gameProxyTool()?.run {
            // Sends the stored jump data, or an empty string when none has been parsed or the
            // parsed object holds no keys.
            val data = if (webToGameJumpData.isNullOrEmpty()) {
                ""
            } else {
                webToGameJumpData
            }
            data?.run {
                val content = createEventWithSuccess("doGetFtJumpAppParams", data ,"").toString()
                content?.run {
                    callUnity(this)
                }
            }

        }
    }

    /**
     * 截屏
     */
    fun doScreenCapture(params: Params){
        // From Android Q on, the capture is saved without asking for storage permission. Earlier
        // versions first ask for WRITE_EXTERNAL_STORAGE and save only if it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            saveCaptureToPicture(params)
            return
        }
        val activity = activity ?: return
        val cPermissions:Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // This shares easyPermission, newActivity and REQUEST_CODE with requestPermission, so
        // starting one request replaces any request still pending from the other.
        easyPermission = EasyPermission.with(activity, object : PermissionResultCallBack {
            override fun onBasicPermissionSuccess() {
                saveCaptureToPicture(params)
            }

            override fun onBasicPermissionFailed() {
                Debugger.debug("doScreenCapture,onBasicPermissionFailed")
                notifyScreenCaptureResultToGame(false)
            }

            override fun onBasicPermissionFailedNeedRational() {
                Debugger.debug("doScreenCapture,onBasicPermissionFailedNeedRational")
                notifyScreenCaptureResultToGame(false)
            }
        })
        newActivity = activity
        easyPermission?.requestPermissions(activity, cPermissions, REQUEST_CODE)
    }

    /**
     * Moves the file at the url param into DCIM under the app label. The label comes from the
     * activity's labelRes and falls back to projectInfo().appTitle. Any exception thrown here is
     * reported to the game as a failure.
     */
    private fun saveCaptureToPicture(params: Params){
        try {
            val appInfo: ApplicationInfo? = activity?.applicationInfo
            var appTitle: String? = null
            if (activity?.resources != null&& appInfo!=null) {
                appTitle = activity?.resources!!.getString(appInfo.labelRes)
            }
            if (appTitle == null) {
                appTitle = projectInfo().appTitle
            }
            GeneralHelper.moveFileToDCIM(
                context,
                params.getString("url"),
                appTitle,
                object :GeneralHelper.MoveFileListener{
                    override fun success() {
                        notifyScreenCaptureResultToGame(true)
                    }
                    override fun error() {
                        notifyScreenCaptureResultToGame(false)
                    }
                },
            )
        }catch (e:Exception){
            e.printStackTrace()
            notifyScreenCaptureResultToGame(false)
        }
    }

    /**
     * Each result is sent twice: as a doScreenCapture success or fail event through callUnity, and
     * as a Boolean call to doScreenCapture on the named engine class through onProxyToEngine.
     */
    private fun notifyScreenCaptureResultToGame(result:Boolean){
        gameProxyTool()?.run {
            if (result){
                val data = createEventWithSuccess(SCREEN_CAPTURE_EVENT,"").toString()
                callUnity(data)
            }else{
                val data = createEventWithFail(SCREEN_CAPTURE_EVENT,"").toString()
                callUnity(data)
            }
            onProxyToEngine("org.zaltador.foundation.BJMFoundationHelpler",
                "doScreenCapture",
                arrayOf(Boolean::class),
                result)
        }
    }

    /**
     * A relaunch with a new intent goes through the same parsing as onCreate. It replaces earlier
     * jump data only when the new URI carries some.
     */
    override fun onNewIntent(intent: Intent) {
        Debugger.info(" GeneralComponent onNewIntent")
        intent.run {
            if (isWebToGame(data)){
                handleWebToGameOpenURL(data)
            }
        }
    }

    /**
     * Reads the launch intent's URI at creation so that jump data from a cold start is stored.
     */
    override fun onCreate(activity: Activity, params: Params) {
        Debugger.info(" GeneralComponent oncreate init")
        activity.intent.run {
            if (isWebToGame(data)){
                handleWebToGameOpenURL(data)
            }
        }
    }

    /**
     * Last parsed jump parameters. It stays null until a web_to_game URI containing ftJumpApp is
     * seen, and each later parse replaces it.
     */
    private var webToGameJumpData: JSONObject? = null

    /**
     * 处理网页跳转进入游戏时携带的ftJumpApp参数
     */
    private fun handleWebToGameOpenURL(uri: Uri?) {
        if (uri == null) {
            return
        }
        Debugger.info(" GeneralComponent handleWebToGameOpenURL uri :$uri")
        val url = uri.toString()
        // The check looks for ftJumpApp anywhere in the URI text. A URI with web_to_game but
        // without it leaves the jump data unchanged.
        if (url.contains("ftJumpApp")) {
            val data: String? = uri.getQueryParameter("ftJumpApp")
            if (!data.isNullOrEmpty()) {
                // The parameter is Base64 of a query string. The decoded bytes are read as UTF-8
                // and then split into key/value pairs.
                // A parameter that is not Base64 leaves the jump data as it was.
                try {
                    webToGameJumpData = parseQueryToJson(String(Base64.decode(data, Base64.DEFAULT), Charsets.UTF_8))
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
                Debugger.info(" GeneralComponent handleWebToGameOpenURL jumpData :$webToGameJumpData")
            } else {
                // 从粘贴板中读取
                appTool()!!.run {
                    // An empty or absent parameter falls back to the clipboard, which is parsed as
                    // a plain query string rather than Base64. appTool() must be present, or this
                    // throws.
                    if (!clipboardContent.isNullOrEmpty()) {
                        webToGameJumpData = parseQueryToJson(appTool()!!.clipboardContent)
                    }
                }
                Debugger.info(" GeneralComponent handleWebToGameOpenURL getClipboardContent :$webToGameJumpData")
            }
        }
    }

    /**
     * 将ftJumpApp的查询字符串解析为JSONObject
     * 格式如下：{ "ft_discount_activity_id": "222","ft_ft_promotion":"111","ft_user_id":"333"}
     */
    private fun parseQueryToJson(queryString: String): JSONObject {
        val jsonObject = JSONObject()
        val pairs = queryString.split("&").toTypedArray()
        for (pair in pairs) {
            val keyValue = pair.split("=").toTypedArray()
            // Only pieces with exactly one '=' are kept. For example, "a=b=c" is dropped, "a="
            // gives "" and "=x" gives key "". A repeated key keeps the last value. For example,
            // "id=1&n=x%20y" becomes {"id":"1","n":"x y"}. A value with a malformed escape, as in
            // "n=50%", is dropped too.
            if (keyValue.size == 2) {
                val key = keyValue[0]
                val value = try { URLDecoder.decode(keyValue[1], "UTF-8") } catch (e: IllegalArgumentException) { continue } // 解码
                jsonObject.put(key, value)
            }
        }
        return jsonObject
    }

    /**
     * Matches web_to_game anywhere in the URI string, whether in the host, path or query; a null
     * URI gives false.
     */
    fun isWebToGame(uri: Uri?): Boolean {
        Debugger.info("GeneralComponent isWebToGmae:$uri")
        return uri?.toString()?.contains("web_to_game") ?: false
    }

    /**
     * 第三方渠道上传文件调用
     * 
     * @param params
     */
    fun doUploadFile(params: Params){
        // Forwards every param to React Native as a doUploadFile event on EVENT_NAME, and sends
        // nothing back to the game.
        sendEvent("doUploadFile",convertParams2WritableMap(params))
    }

    /**
     * A Float is widened to Double, and types not listed, such as Long, fall to the else branch
     * and are sent as strings, so 5L arrives as "5".
     */
    private fun convertParams2WritableMap(params: Params): WritableMap {
        val rMap = Arguments.createMap()
        params.maps.forEach{ (key, value) ->
                when(value){
                    is String -> rMap.putString(key,value)
                    is Int -> rMap.putInt(key,value)
                    is Double -> rMap.putDouble(key,value)
                    is Float -> rMap.putDouble(key,value.toDouble())
                    is Boolean -> rMap.putBoolean(key, value)
                    else -> rMap.putString(key,value.toString())
                }
        }
        return rMap
    }

    /**
     * Wraps the name and data in a map with eventName and eventData keys. Data that is neither a
     * String nor a WritableMap is left out, so only eventName is sent.
     */
    private fun sendEvent(eventName: String, eventData : Any? = null ) {
        val rnHelperProtocol = ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol ?: return
        val mReactInstanceManager: ReactInstanceManager? = rnHelperProtocol.reactInstanceManager as ReactInstanceManager?
        val params: WritableMap = Arguments.createMap()
        params.putString("eventName", eventName)
        if (eventData!=null){
            when (eventData){
                is String -> params.putString("eventData", eventData)
                is WritableMap -> params.putMap("eventData", eventData)
            }
        }

        RnHelper.emitEvent(mReactInstanceManager, EVENT_NAME, params)
    }

    override fun bundleName(): String? {
        // 返回当前Component对应的业务RN包名。废弃
        return null
    }

    //静态对象
    companion object {
        private const val EVENT_NAME = "thirdChannelSendEvent"
        /**
         * Shared by both permission flows. In RN SDK mode, onRequestPermissionsResult uses it to
         * pick out this component's results.
         */
        const val REQUEST_CODE = 77
        private const val PERMISSION_EVENT = "sdk_permission_event"
        /**
         * Same text as the method name passed to the engine in notifyScreenCaptureResultToGame.
         */
        private const val SCREEN_CAPTURE_EVENT = "doScreenCapture"
    }


}
