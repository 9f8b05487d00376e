/*
 * Bridges calls from the React Native side to the WeChat open SDK through one lazily created
 * instance. init must run once before any share, login or mini-program call, because it builds and
 * registers the IWXAPI that every send uses and also publishes it to ProxyPool. Each share method
 * reads fields from a ReadableMap, wraps a media object in a WXMediaMessage, and puts that inside
 * a SendMessageToWX.Req with a transaction tag and scene before sending it. Image shares first
 * pass the path through compressImage and build the request only in its success callback. Share
 * codes and login JSON go back to React Native as events, and wxhandleIntent forwards incoming SDK
 * intents to a handler the caller supplies.
 */
package com.dratetor.react.component

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.alibaba.fastjson.JSON
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReadableMap
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.DataInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sdk.proxy.component.biscuit.CompressException
import sdk.proxy.component.biscuit.CompressListener

/**
 * 微信工具类,对外暴露可调用方法
 */
class WechatShareHelper {

    /**
     * Guards init so the API is created and registered only on the first call; a later call with
     * another appId is ignored.
     */
    private var isInited = false
    /**
     * Set in init and read again by checkVersionValid; reading it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appId: String
    /**
     * Assigned only by init, so every method that sends a request throws
     * UninitializedPropertyAccessException if init has not run.
     */
    internal lateinit var wxApi: IWXAPI

    /**
     * Stored by registerNativeCallback and handed back by getNativeListener for other code to use.
     */
    var nativeCallback: WechatComponent.WechatNativeCallback? = null


    companion object {
        /**
         * The JVM name lets Java callers use instance() as well as getInstance(), and the lazy
         * delegate creates the object once, on first access, with synchronized initialization.
         */
        @get:JvmName("instance")
        val instance: WechatShareHelper by lazy { WechatShareHelper() }

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * 初始化微信api
     */
    fun init(context: Context, appId: String, appSecret: String) {
        if (isInited) return
        Debugger.info("wechat init==>appId|$appId")
        this.appId = appId
        wxApi = WXAPIFactory.createWXAPI(context, appId, false)
        wxApi.registerApp(appId)
        // Publishes the same IWXAPI under the key WechatApi so other components can reach it
        // through ProxyPool.
        ProxyPool.getInstance().putField("WechatApi", wxApi)

        // Set only after registration succeeds, so if createWXAPI or registerApp throws, a later
        // init call tries again.
        isInited = true
    }

    /**
     * 注册监听器
     */
    fun registerNativeCallback(wechatNativeCallback: WechatComponent.WechatNativeCallback) {
        this.nativeCallback = wechatNativeCallback
    }

    fun getNativeListener(): WechatComponent.WechatNativeCallback? {
        return nativeCallback
    }

    /**
     * 返回分享结果给RN端
     */
    fun notifyShareResultToRN(code: Int) {
        Debugger.info("notify wechat share result to RN module, code = " + code)
        // Sends the code as a string on the weChatShareResult event, while emitEvent sends an Int
        // on a different event name.
        ComponentEventHelper.eventHandler(
            "weChatShareResult",
            code.toString()
        )
    }

    /**
     * 返回登录结果给RN端
     */
    fun notifyLoginResultToRN(resultJson: String) {
        Debugger.info("notify wechat login result to RN module, resultJson = " + resultJson)
        // Looks the React helper up by its canonical class name; if the lookup gives nothing of
        // that type, the result is dropped without an event.
        val protocol: ReactHelperProtocol = ComponentPool.getInstance()
            .getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol
            ?: return
        // The protocol's manager is cast to ReactInstanceManager, so a value of another type would
        // throw ClassCastException here.
        RnHelper.emitEvent(protocol.reactInstanceManager as ReactInstanceManager, "wechatLoginCallbackListener", resultJson)
    }

    /**
     * 调用SDK API分享链接到微信
     */
    fun shareLink(map: ReadableMap) {
        Debugger.info("wechat shareLink ： " + map)
        // Inside run, this is the map, so each lookup below reads from it.
        map.run {
            val content = ReactMapUtils.getMapStringValue(this, "content")
            val title = ReactMapUtils.getMapStringValue(this, "title")
            val webUrl = ReactMapUtils.getMapStringValue(this, "url")
            val imagePath = ReactMapUtils.getMapStringValue(this, "imagePath")

            val webPage = WXWebpageObject().apply {
                webpageUrl = webUrl
            }
            val msg = WXMediaMessage(webPage).apply {
                // A thumbnail is attached only for a non-empty path; without one, the link card
                // carries no thumb data.
                if (imagePath != null && imagePath.isNotEmpty()) {
                    val thumb = BitmapFactory.decodeFile(File(imagePath).absolutePath)
                    thumbData = bmpToByteArray(thumb, true)
                }
                this.title = title
                // An empty content falls back to the title, e.g. content "" and title "Hi" gives
                // the description "Hi".
                description = if (content.isEmpty()) title else content
            }

            val req = SendMessageToWX.Req().apply {
                // Same form buildTransaction("link") would give: the type prefix followed by the
                // current epoch milliseconds.
                transaction = "link" + System.currentTimeMillis()
                message = msg
                // getScene maps share2Moments true to the timeline scene and false to the chat
                // session scene.
                scene = getScene(ReactMapUtils.getMapBoolValue(map, "share2Moments"))
            }

            wxApi.sendReq(req)
        }
    }

    /**
     * 调用SDK API分享文本到微信
     */
    fun shareText(map: ReadableMap) {
        val textObj = WXTextObject()
        val content = ReactMapUtils.getMapStringValue(map, "content")
        val title = ReactMapUtils.getMapStringValue(map, "title")
        // The text body prefers content and uses the title only when content is empty.
        textObj.text = if (content.isNotEmpty()) content else title

        val msg = WXMediaMessage().apply {
            mediaObject = textObj
            this.title = title
            description = if (content.isEmpty()) title else content
        }

        val req = SendMessageToWX.Req().apply {
            transaction = "text" + System.currentTimeMillis()
            message = msg
            scene = getScene(ReactMapUtils.getMapBoolValue(map, "share2Moments"))
        }

        wxApi.sendReq(req)
    }
    /**
     * 分享图片
     */
    fun shareImage(context: Context, map: ReadableMap) {
        // Compression runs first, and the request is built only in onSuccess from the compressed
        // file; a compression error reports code 1 through emitEvent.
        compressImage(ReactMapUtils.getMapStringValue(map, "imagePath"), object : CompressListener{
            override fun onSuccess(compressedPath: String) {
                // If the compressed file does not exist, the method returns without sending
                // anything or emitting an event.
                val bmp = this@WechatShareHelper.readBitmap(compressedPath) ?: return
                // The thumbnail is half size on each side, e.g. 1080x1920 becomes 540x960, before
                // bmpToByteArray turns it into bytes.
                val thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.width / 2, bmp.height / 2, true)
                val req = SendMessageToWX.Req()
                // Declared without an initializer, so Kotlin requires each branch below to assign
                // it exactly once.
                val imgObj: WXImageObject
                val msg = WXMediaMessage().apply {
                    // Sharing by content URI is used only when the client passes the version check
                    // and the device runs API 24 or higher; otherwise the whole bitmap is embedded
                    // in the object.
                    if (this@WechatShareHelper.checkVersionValid(context) && this@WechatShareHelper.checkAndroidNotBelowN()) {
                        Debugger.info("适配 Android-11 使用FileProvider方式以文件形式分享")
                        imgObj = WXImageObject().apply {
                            // Stores the content URI string rather than a file path; getFileUri
                            // grants read access before it returns the string.
                            imagePath = this@WechatShareHelper.getFileUri(context, File(compressedPath))
                            Debugger.info("imageObject.imagePath|" + imagePath)
                        }
                    } else {
                        Debugger.info("使用原有方式分享")
                        imgObj = WXImageObject(bmp)
                    }
                    mediaObject = imgObj
                    thumbData = bmpToByteArray(thumbBmp, true)
                }
                req.message = msg
                req.transaction = buildTransaction("img")
                req.scene = getScene(ReactMapUtils.getMapBoolValue(map, "share2Moments"))
                wxApi.sendReq(req)
            }

            override fun onError(e: CompressException) {
                emitEvent(1)
            }

        })

    }

    /**
     * 分享小程序，分享信息从 ext 字段的 JSON 字符串中读取
     */
    fun shareMiniProgram(context: Context, map: ReadableMap) {
        val miniOb = WXMiniProgramObject()
        val jsonExt = ReactMapUtils.getMapStringValue(map, "ext")
        Debugger.info("doshare==>shareMiniProgram|" + jsonExt)
        // fastjson parses the ext string, and every field below is read from that object with
        // getString.
        val obj = JSON.parseObject(jsonExt)
        miniOb.webpageUrl = obj.getString("webpageUrl") //兼容低版本的网页链接
        // The type arrives as a string, and toInt throws NumberFormatException if it is not
        // numeric.
        miniOb.miniprogramType  =
            obj.getString("miniprogramType").toInt() //正式版:0，测试版:1，体验版:2
        miniOb.userName = obj.getString("userName") // 小程序原始id
        miniOb.path = obj.getString("path") //小程序页面路径
        // Only the exact string "1" turns the share ticket on; any other value, including a
        // missing one, gives false.
        miniOb.withShareTicket = obj.getString("withShareTicket") == "1" //是否使用带 shareTicket 的分享
        val msg = WXMediaMessage(miniOb).apply {
            title = obj.getString("title")
            description = obj.getString("description")
        }
        val hdImageUrl = obj.getString("hdImagePath")

        // hdImagePath is read as a local file path; if that file is missing, the method returns
        // and nothing is sent.
        val image = this.readBitmap(hdImageUrl) ?: return
        val thumbBmp = Bitmap.createScaledBitmap(image, image.width / 2, image.height / 2, true)
        msg.thumbData = bmpToByteArray(thumbBmp, true) // 小程序消息封面图片
        val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction("miniProgram")
            message = msg
            // The scene is always the chat session here, because share2Moments is not read for
            // mini programs.
            scene = SendMessageToWX.Req.WXSceneSession
        }
        wxApi.sendReq(req)
    }

    /**
     * 接收RN端登录请求，调起SDK执行登录
     */
    fun wechatLogin(context: Context, map: ReadableMap) {
        // Uses fixed scope and state strings and reads neither the map nor the context; the
        // response is not returned by this method.
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "none"
        }
        wxApi.sendReq(req)
    }

    /**
     * 接收RN端调用，打开小程序
     */
    fun launchMiniProgram(context: Context, map: ReadableMap) {
        val req = WXLaunchMiniProgram.Req().apply {
            val jsonExt = ReactMapUtils.getMapStringValue(map, "ext")
            Debugger.info("doshare==>Launch mini program dataJson|" + jsonExt)
            val dataJson = JSON.parseObject(jsonExt)
            userName =
                dataJson.getString("miniProgramId") // 填小程序原始id
            path = dataJson.getString("miniProgramPath") //拉起小程序页面的可带参路径
            // Any value other than "1" or "2", including null, maps to 0.
            miniprogramType =
                when (dataJson.getString("miniProgramType")) {
                    "1" -> 1 // 测试版
                    "2" -> 2 // 体验版
                    else -> 0 // 正式版
                }
        }.also {
            // also runs after apply has filled the request, so the logged type is the final one.
            Debugger.info("doshare==>Launch mini program type|" + it.miniprogramType)
        }
        wxApi.sendReq(req)
    }

    internal fun getScene(share2Moments: Boolean): Int {
        return if (share2Moments) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
    }

    /**
     * A null type gives only the millisecond string; otherwise the type is a prefix, e.g. "img"
     * followed by the current milliseconds.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * Returns null when the path does not exist, and decodeFile can also give null for an
     * unreadable image; callers stop in both cases.
     */
    private fun readBitmap(url: String): Bitmap?{

        var image: Bitmap? = null
            val file = File(url)
            if (file.exists()) {
                Debugger.info("file path : " + file.path)
                image = BitmapFactory.decodeFile(file.path)
            } else {
                Debugger.info("图片不存在")
            }
            return image
    }

    fun getFileUri(context: Context, file: File?): String?{
        if (file != null && file.exists()) {
            // The authority is the app's package plus a fixed suffix, e.g.
            // com.example.app.wechat.share.provider.
            val authority = context.packageName + ".wechat.share.provider"
            Debugger.debug("authority|" + authority)
            val uri: Uri? = WechatShareProvider.getUriForFile(context, authority, file)
            //给目标应用一个临时授权
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Returns the URI as a string, which is the form shareImage stores in
            // WXImageObject.imagePath.
            return uri.toString()
        }
        Debugger.info("file not exist")
        return null
    }

    /**
     * 检查当前微信版本是否支持分享文件
     */
    private fun checkVersionValid(context: Context): Boolean {
        // Creates a separate API object only to read the installed client's supported API level,
        // using the appId stored by init.
        val api = WXAPIFactory.createWXAPI(context, appId)

        // Compares against a fixed level constant; the log line below labels the result with a
        // client version.
        val supported = api.wxAppSupportAPI >= 0x27000D00
        Debugger.info("当前微信客户端版本" + (if (supported) "是" else "不是") + " 7.0.13及以上")
        return supported
    }

    /**
     * 检查当前Android 版本是否不低于7.0
     */
    private fun checkAndroidNotBelowN(): Boolean {
        // VERSION_CODES.N is API level 24, the lowest level at which this returns true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    fun shareHtml(map: ReadableMap){
        // Runs on the IO dispatcher because downloadPicture does blocking network and file work.
        GlobalScope.launch(Dispatchers.IO){
            var imgPath = ReactMapUtils.getMapStringValue(map, "imagePath")
            // Only http and https paths are downloaded, and anything else is treated as a local
            // path; a failed download returns an empty string, which the check below turns into
            // code 1.
            if(imgPath.startsWith("http://") || imgPath.startsWith("https://")){
                imgPath = downloadPicture(imgPath)
            }
            if(imgPath.isEmpty()){
                withContext(Dispatchers.Main){
                    // Switches to Main for this failure event; the compressor answers on Main too.
                    emitEvent(1)
                }
            }else{
                compressImage(imgPath, object : CompressListener {
                    override fun onSuccess(compressedPath: String) {
                        // As in shareImage, a missing compressed file ends the call without any
                        // event.
                        val bmp = this@WechatShareHelper.readBitmap(compressedPath) ?: return
                        val thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.width / 2, bmp.height / 2, true)
                        val content = ReactMapUtils.getMapStringValue(map, "content")
                        val title = ReactMapUtils.getMapStringValue(map, "title")
                        val webPage = WXWebpageObject().apply {
                            webpageUrl = ReactMapUtils.getMapStringValue(map, "url")
                        }
                        val msg = WXMediaMessage(webPage).apply {
                            this.title = title
                            description = if (content.isEmpty()) title else content
                            thumbData = bmpToByteArray(thumbBmp, true)
                        }
                        val req = SendMessageToWX.Req().apply {
                            transaction = buildTransaction("html")
                            message = msg
                            scene = getScene(ReactMapUtils.getMapBoolValue(map, "share2Moments"))
                        }
                        wxApi.sendReq(req)
                    }

                    override fun onError(e: CompressException) {
                        emitEvent(1)
                    }
                })
            }
        }
    }

    /**
     * Emits the integer code on the share callback event; every failure path in this class sends
     * 1.
     */
    fun emitEvent(code:Int){
        val protocol: ReactHelperProtocol = ComponentPool.getInstance()
            .getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol
            ?: return
        RnHelper.emitEvent(protocol.reactInstanceManager as ReactInstanceManager, "wechatShareCallbackListener", code)
    }

    /**
     * Hands an incoming intent to the SDK so it can dispatch responses to the given handler; wxApi
     * must already be set by init.
     */
    fun wxhandleIntent(intent: Intent, iwxapiEventHandler: IWXAPIEventHandler) = wxApi.handleIntent(intent,iwxapiEventHandler)

    /**
     * 网页分享图片是网络图片自动下载图片，拿图片本地路径
     */
    internal fun downloadPicture(strUrl: String): String{
        return try {
            val url = URL(strUrl)
            val input = DataInputStream(url.openStream() )
            // Saves into the app-specific external pictures folder, using ProxyPool's context;
            // mkdirs has no effect if the folder already exists.
            val dir = ProxyPool.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            dir?.mkdirs()
            // Names the file after the current milliseconds with a .jpg suffix, whatever the
            // source format is.
            val file  = File(dir, System.currentTimeMillis().toString() + ".jpg")
            // use closes both streams even if copying throws, and copyTo moves the data in
            // 1024-byte chunks.
            input.use { input ->
                FileOutputStream(file).use {
                    input.copyTo(it, 1024)
                }
            }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


}
