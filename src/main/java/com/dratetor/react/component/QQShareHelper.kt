/*
 * Wraps a Tencent QQ SDK instance to share text, images, image with text and web pages, and to
 * start QQ login, taking its arguments from React Native ReadableMaps. init must run first to
 * store the api; until then, the methods that call api?. do nothing. Results arrive through two
 * lazily built listeners, which onActivityResult selects by request code. Those listeners call
 * emitShareEvent or emitLoginEvent to push events to React Native, or the registered
 * nativeCallback otherwise. One process-wide instance is kept in the companion object.
 */
package com.dratetor.react.component

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReadableMap
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.tencent.connect.common.Constants
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent

import java.io.File
import java.util.ArrayList
import java.util.HashMap

class QQShareHelper {

    companion object {
        /**
         * The lazy delegate builds the single instance on first access; JvmName and getInstance
         * let Java reach it as instance() or getInstance().
         */
        @get:JvmName("instance")
        val instance: QQShareHelper by lazy { QQShareHelper() }

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * 初始化标记
     */
    var isInited = false
        private set

    /**
     * QQ 分享
     */
    private var api: Tencent? = null
    /**
     * Both listeners hold this helper so they can call emitShareEvent, emitLoginEvent and
     * nativeCallback; the same objects serve every request and every onActivityResult.
     */
    private val shareListener: IUiListener by lazy { ShareListener(this) }

    /**
     * QQ 登录
     */
    private val loginListener: IUiListener by lazy { LoginListener(this) }

    /**
     * Repeated calls replace the stored api, and isInited stays true.
     */
    fun init(api: Tencent) {
        this.isInited = true
        this.api = api
    }

    /**
     * QQ 分享 Native 接口
     */
    internal var nativeCallback: QQComponent.QQNativeCallback? = null

    /**
     * QQ Native 注册
     */
    fun registerNativeCallback(qqNativeCallback: QQComponent.QQNativeCallback) {
        // Only one native callback is held; a later registration replaces the earlier one.
        this.nativeCallback = qqNativeCallback
    }

    fun shareText(activity: Activity, map: ReadableMap) {

        val bundle = Bundle()
        bundle.putInt("req_type", 1)

        // The app_name id is found by reflection, with 0 used when no tool is available; an empty
        // resolved name is replaced by a fixed fallback.
        val appNameStringId = ToolHelper.reflectTool()?.getStringId("app_name") ?: 0
        var appName: String = activity.resources.getString(appNameStringId)
        if (appName.isNullOrEmpty()) {
            appName = "示例应用"
        }
        bundle.putString("appName", appName)

        bundle.putString("title", ReactMapUtils.getMapStringValue(map, "title"))
        bundle.putString("summary", ReactMapUtils.getMapStringValue(map, "content"))

        var imageUrl: String = ReactMapUtils.getMapStringValue(map, "imagePath")
        // An empty imagePath is replaced by a fixed default image URL.
        if (imageUrl.isNullOrEmpty()) {
            imageUrl = "http://cdn.demo-studio.example/style/img/logo.png"
        }
        bundle.putString("imageUrl", imageUrl)

        // isQQZone turns share2Zone true into 1 and false into 2.
        bundle.putInt("cflag", isQQZone(ReactMapUtils.getMapBoolValue(map, "share2Zone")))

        // 调用 QQ 进行分享
        api?.shareToQQ(activity, bundle, shareListener)
    }

    /**
     * True on API 24 and above, where shareImage passes the file through QQShareProvider instead
     * of using the raw path.
     */
    private fun checkAndroidNotBelowN(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N//android 7
    }

    fun shareImage(activity: Activity, map: ReadableMap) {

        val bundle = Bundle()
        val imagePath: String?

        if (checkAndroidNotBelowN()) {

            Debugger.info("checkAndroidNotBelowN|true")
            Debugger.info("data.getImagePath()|${ReactMapUtils.getMapStringValue(map, "imagePath")}")

            // The authority is the package name plus a fixed suffix, so package com.example gives
            // com.example.qq.share.provider; QQShareUtil.getPath then yields the path string used
            // below.
            val uri = QQShareProvider.getUriForFile(activity, "${activity.packageName}.qq.share.provider", File(ReactMapUtils.getMapStringValue(map, "imagePath")))

            Debugger.info("uri-->$uri")

            imagePath = QQShareUtil.getPath(activity, uri)

        } else {
            imagePath = ReactMapUtils.getMapStringValue(map, "imagePath")
        }

        // Zone sharing sends the image as a one-element list under imageUrl with an empty extMap.
        // Friend sharing sends a single imageLocalUrl with cflag fixed at 2.
        if (ReactMapUtils.getMapBoolValue(map, "share2Zone")) {

            Debugger.info("QQ空间分享图片")

            bundle.putInt("req_type", 3)
            bundle.putString("summary", "")
            val localImageList = ArrayList<String>()
            localImageList.add(imagePath!!)
            bundle.putStringArrayList("imageUrl", localImageList)
            bundle.putBundle("extMap", Bundle())

            // 调用 QQ 进行分享
            api!!.publishToQzone(activity, bundle, shareListener)

        } else {
            Debugger.info("QQ好友分享")

            bundle.putString("imageLocalUrl", imagePath)
            bundle.putString("appName", "")
            bundle.putInt("req_type", 5)
            bundle.putInt("cflag", 2)

            // 调用 QQ 进行分享
            api!!.shareToQQ(activity, bundle, shareListener)
        }
    }

    fun shareImageText(activity: Activity, map: ReadableMap) {

        val bundle = Bundle()
        bundle.putInt("req_type", 1)
        val appNameStringId = ToolHelper.reflectTool()?.getStringId("app_name") ?: 0
        var appName: String = activity.resources.getString(appNameStringId)
        if (appName.isNullOrEmpty()) {
            appName = "示例应用"
        }
        // Unlike shareText, the app name goes into title and the map's title into summary.
        bundle.putString("title", appName)
        bundle.putString("summary", ReactMapUtils.getMapStringValue(map, "title"))
        bundle.putString("imageUrl", ReactMapUtils.getMapStringValue(map, "imagePath"))
        bundle.putString("appName", "")
        bundle.putInt("cflag", isQQZone(ReactMapUtils.getMapBoolValue(map, "share2Zone")))

        // 调用 QQ 进行分享
        api?.shareToQQ(activity, bundle, shareListener)

    }

    fun shareHtml(activity: Activity, map: ReadableMap) {

        val bundle = Bundle()
        bundle.putInt("req_type", 1)
        bundle.putString("title", ReactMapUtils.getMapStringValue(map, "title"))
        bundle.putString("summary", ReactMapUtils.getMapStringValue(map, "content"))
        bundle.putString("targetUrl", ReactMapUtils.getMapStringValue(map, "url"))
        bundle.putString("imageUrl", ReactMapUtils.getMapStringValue(map, "imagePath"))
        bundle.putString("appName", "")
        bundle.putInt("cflag", isQQZone(ReactMapUtils.getMapBoolValue(map, "share2Zone")))

        // 调用 QQ 进行分享
        api?.shareToQQ(activity, bundle, shareListener)

    }

    /**
     * Login starts only when an api is stored and its session is not valid; otherwise nothing
     * happens and no listener event fires.
     */
    fun qqLogin(activity: Activity) {

        if (api != null && !api!!.isSessionValid) {

            Debugger.info("QQ登录")

            //拉起QQ登录界面
            val authParams = HashMap<String, Any>()
            authParams[Constants.KEY_SCOPE] = "all"
            authParams["key_callback_type"] = 1
            authParams[Constants.KEY_QRCODE] = false
            authParams[Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL] = false

            api?.login(activity, loginListener, authParams)
        }
    }

    /**
     * Request codes other than the four listed fall through and are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        // 11101、10102 交给登录回调，10103、10104 交给分享回调
        when (requestCode) {
            11101, 10102 -> Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
            10103, 10104 -> Tencent.onActivityResultData(requestCode, resultCode, data, shareListener)
        }
    }

    private fun isQQZone(share2zone: Boolean): Int {
        return if (share2zone) 1 else 2
    }

    internal fun emitShareEvent(code: Int) {

        // The React helper is looked up in ComponentPool by its canonical class name. If none is
        // registered, or it has another type, the event is dropped without logging.
        val reactProtocol = ComponentPool.instance
                .getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol
                ?:return

        // reactInstanceManager is cast to a nullable ReactInstanceManager, so a null manager is
        // handed on to emitEvent rather than failing here.
        RnHelper.emitEvent(reactProtocol.reactInstanceManager as ReactInstanceManager?, "qqShareCallbackListener", code)
    }

    internal fun emitLoginEvent(resultJson: String?) {

        // The result is logged before the lookup, so it appears even when no React helper exists.
        Debugger.info("notify qq login result to RN module, resultJson = $resultJson")

        val reactProtocol = ComponentPool.instance
                .getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol
                ?:return

        RnHelper.emitEvent(reactProtocol.reactInstanceManager as ReactInstanceManager?, "qqLoginCallbackListener", resultJson)
    }
}
