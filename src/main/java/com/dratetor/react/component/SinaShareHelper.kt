/*
 * Turns share requests, given as React Native maps, into Weibo SDK messages and reports each
 * outcome back to React Native or to a native caller. One lazily created instance holds the
 * activity and the IWBAPI set by init, and every share method reads both, so init must run first.
 * Each share method reads string keys such as "title", "imagePath" and "url", builds a
 * WeiboMultiMessage and passes it to shareMessage. Local files reach the SDK as WeiboShareProvider
 * content URIs on Android 7.0 and above, and as file URIs below that. The host passes the SDK's
 * result intent to doResultIntent, and the callbacks then send code 0, 1 or 2 as a React event, or
 * call the registered native callback when the RN SDK is not running.
 */
package com.dratetor.react.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReadableMap
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.MultiImageObject
import com.sina.weibo.sdk.api.SuperGroupObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.VideoSourceObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.sina.weibo.sdk.share.WbShareCallback
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements WbShareCallback so that doResultIntent can pass this same object to the SDK as the
 * result listener.
 */
class SinaShareHelper : WbShareCallback {
    companion object {
        private const val REDIRECT_URL = "https://api.weibo.com/oauth2/default.html"
        private const val SCOPE =
                "email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write," +
                        "statuses_to_me_read,follow_app_official_microblog," + "invitation_write"

        /**
         * The JvmName makes Java see this getter as instance(), and getInstance() gives Java a
         * second accessor to the same lazy object, which is created on first access and reused
         * after that.
         */
        @get:JvmName("instance")
        val instance: SinaShareHelper by lazy {
            SinaShareHelper()
        }

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Both fields start as null and only init sets them, so methods that use mActivity!! depend on
     * init having run.
     */
    var mActivity: Activity? = null
    var mWBAPI: IWBAPI? = null

    fun init(activity: Activity, appId: String) {
        //通过WBAPIFactory创建IWBAPI实例
        mActivity = activity
        // Creates the API with the activity, then registers the app with an AuthInfo built from
        // appId, REDIRECT_URL and SCOPE.
        mWBAPI = WBAPIFactory.createWBAPI(activity)
        mWBAPI?.registerApp(activity, AuthInfo(activity, appId, REDIRECT_URL, SCOPE))
        Debugger.info("wb sdk init...")
    }

    /**
     * 新浪分享图片
     */
    fun shareImage(map: ReadableMap) {
        //用于分享文本
        val textObject = TextObject()
        textObject.text = ReactMapUtils.getMapStringValue(map, "title")

        //用于分享图片
        val imageObject = ImageObject()
        // Loads the whole file at "imagePath" into a Bitmap and hands it to the image object, so
        // this path must be readable by the app.
        imageObject.setImageData(
                BitmapFactory.decodeFile(
                        ReactMapUtils.getMapStringValue(
                                map,
                                "imagePath"
                        )
                )
        )

        //用于传递分享的消息
        val weiboMessage = WeiboMultiMessage()
        weiboMessage.imageObject = imageObject
        weiboMessage.textObject = textObject

        mWBAPI?.shareMessage(mActivity, weiboMessage, false)
    }

    /**
     * Checks the absolute path by prefix against the external cache directory first and then the
     * external files directory. For example, a path under getExternalFilesDir(null) such as
     * .../files/a.png returns true.
     */
    fun isExternalStorageFile(context: Context, file: File): Boolean {
        val filePath = file.absolutePath
        val externalPath = context.externalCacheDir?.absolutePath ?: ""
        // 是否在应用关联缓存目录下
        if (filePath.startsWith(externalPath)) {
            return true
        }
        // 是否在 SD卡 关联存储目录下
        return filePath.startsWith(context.getExternalFilesDir(null)?.absolutePath ?: "")
    }

    /**
     * 微博  图文分享
     */
    fun shareImageText(map: ReadableMap) {
        //微博分享图文到微博要使用WeiboMultiMessage对象
        val multiImageObject = MultiImageObject()
        val uriList = ArrayList<Uri>()
        val imgpath = ReactMapUtils.getMapStringValue(map, "imagePath")
        Debugger.info("imgpath$imgpath")
        var file = File(imgpath)

        // A file outside both directories is copied to share.png in the external files directory,
        // and a later call overwrites that same file.
        if (!isExternalStorageFile(mActivity!!, file)) {
            Debugger.info("内部存储")
            val externalFilesDir = mActivity!!.getExternalFilesDir("")!!
            val dirPath = externalFilesDir.path
            val targetPath = File(dirPath).path + "/share.png"
            var targetFile = File(targetPath)
            Debugger.info("targetFile file" + targetFile)
            // java.nio.file only exists from API 26, so older devices copy through
            // FileChannel.transferFrom over the full source size.
            if (Build.VERSION.SDK_INT < 26) {
                val inputChannel = FileInputStream(file).channel
                val outputChannel = FileOutputStream(targetFile).channel
                outputChannel.transferFrom(inputChannel, 0, inputChannel.size())
                outputChannel.close()
                inputChannel.close()
            } else {
                val sourcePath = file.toPath()
                val savePath = targetFile.toPath()
                //兼容8.0系统
                val path: Path = Files.copy(sourcePath, savePath, StandardCopyOption.REPLACE_EXISTING)
                // Files.copy returns the target path, so targetFile still names share.png after
                // this line.
                targetFile = path.toFile()
            }
            file = targetFile
        }

        Debugger.info("final file" + file)

        // On Android 7.0 and above the URI comes from getFileUri, which returns null when the file
        // does not exist.
        if (checkAndroidNotBelowN()) {
            val uri = getFileUri(mActivity!!, file)
            Debugger.info("uri" + uri)
            uriList.add(uri!!)
        } else {
            // This branch builds the URI from the original "imagePath" value, not from the file
            // chosen above.
            uriList.add(
                    Uri.fromFile(
                            File(
                                    ReactMapUtils.getMapStringValue(
                                            map,
                                            "imagePath"
                                    )
                            )
                    )
            )
        }

        multiImageObject.imageList = uriList
        //用于分享文本
        val textObject = TextObject()
        textObject.text = ReactMapUtils.getMapStringValue(map, "title")
        val weiboMessage = WeiboMultiMessage()
        weiboMessage.multiImageObject = multiImageObject
        weiboMessage.textObject = textObject
        mWBAPI?.shareMessage(mActivity, weiboMessage, false)
    }

    /**
     * Deletes every file in the tree by recursing into subdirectories, but leaves the directories
     * themselves in place, and returns true whatever the delete calls report.
     */
    private fun deleteFolderContents(folder: File): Boolean {
        if (folder.isDirectory) {
            folder.listFiles()?.forEach { file ->
                if (file.isDirectory) {
                    deleteFolderContents(file)
                } else {
                    file.delete()
                }
            }
        }
        return true
    }

    fun shareHtml(map: ReadableMap) {
        // The network download runs on the IO dispatcher, and the message is then built and sent
        // on Main after the download ends.
        GlobalScope.launch(Dispatchers.IO) {
            val downloadUrl = ReactMapUtils.getMapStringValue(map, "imagePath")
            val imgpath = downloadPicture(downloadUrl)
            withContext(Dispatchers.Main) {
                val imageObject = ImageObject()
                imageObject.setImageData(
                        BitmapFactory.decodeFile(imgpath)
                )
                //用于分享文本
                val textObject = TextObject()
                textObject.text =
                        ReactMapUtils.getMapStringValue(map, "title") + "  " +
                                ReactMapUtils.getMapStringValue(map, "url")
                val weiboMessage = WeiboMultiMessage()
                weiboMessage.imageObject = imageObject
                weiboMessage.textObject = textObject
                mWBAPI?.shareMessage(mActivity, weiboMessage, false)
            }
        }
    }


    /**
     * 微博 视频分享
     */
    fun shareVideo(map: ReadableMap) {
        val textObject = TextObject()
        textObject.text = ReactMapUtils.getMapStringValue(map, "title") +
                "  " + ReactMapUtils.getMapStringValue(map, "url")
        // For video, the "imagePath" key holds the local video file path.
        val url = ReactMapUtils.getMapStringValue(map, "imagePath")

        val videoSourceObject = VideoSourceObject()
        if (checkAndroidNotBelowN()) {
            val uri = getFileUri(mActivity!!, File(url))
            videoSourceObject.videoPath = uri
        } else {
            videoSourceObject.videoPath =
                    Uri.fromFile(File(url))
        }
        val weiboMessage = WeiboMultiMessage()
        weiboMessage.videoSourceObject = videoSourceObject
        weiboMessage.textObject = textObject
        mWBAPI?.shareMessage(mActivity, weiboMessage, false)
    }

    /**
     * 微博超话分享
     */
    fun shareSuperGroup(map: ReadableMap) {
        //微博分享超话要使用WeiboMultiMessage对象
        val weiboMessage = WeiboMultiMessage()
        //用于分享文字
        val textObject = TextObject()
        // A super group share reads "text", "sgName", "secName" and "sgExtParam" from the map and
        // sends them with no image.
        textObject.text = ReactMapUtils.getMapStringValue(map, "text")
        weiboMessage.textObject = textObject
        //超话对象
        val superGroupObject = SuperGroupObject()
        superGroupObject.sgName = ReactMapUtils.getMapStringValue(map, "sgName")
        superGroupObject.secName = ReactMapUtils.getMapStringValue(map, "secName")
        superGroupObject.sgExtParam = ReactMapUtils.getMapStringValue(map, "sgExtParam")
        weiboMessage.superGroupObject = superGroupObject
        mWBAPI?.shareMessage(mActivity, weiboMessage, false)
    }

    fun doLinkToWeiboShare(map: ReadableMap) {
        val linkType = ReactMapUtils.getMapStringValue(map, "linkType")
        val linkId = ReactMapUtils.getMapStringValue(map, "linkId")
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // linkType "1" opens a user profile by uid and "2" opens a post by mblogid. Any other
        // value leaves the intent without data.
        if (linkType == "1") {
            intent.data = Uri.parse("sinaweibo://userinfo?uid=$linkId")
        } else if (linkType == "2") {
            intent.data = Uri.parse("sinaweibo://detail?mblogid=$linkId")
        }
        Debugger.debug("doLinkToWeiboShare|$intent")
        mActivity?.startActivity(intent)
    }

    /**
     * Runs on the calling thread, so callers use a background dispatcher as shareHtml does.
     */
    fun downloadPicture(imageUrl: String): String {
        return try {
            val url = URL(imageUrl)
            val dataInputStream = DataInputStream(url.openStream())

            //保存到应用的图片目录
            val directoryFile = ProxyPool.instance.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            directoryFile?.mkdirs()

            // The name comes from the current time in milliseconds, so each download writes a new
            // .jpg in the app's Pictures directory.
            val destFile = File(directoryFile, "${System.currentTimeMillis()}.jpg")

            // use closes both streams even if the copy throws, and the copy reads in 1024-byte
            // chunks.
            dataInputStream.use { input ->
                FileOutputStream(destFile).use { fos ->
                    input.copyTo(fos, bufferSize = 1024)
                }
            }
            destFile.absolutePath
        } catch (e: Exception) {
            // Any failure, such as a bad URL or a network or IO error, is caught here, so the
            // method returns an empty string instead of throwing.
            e.printStackTrace()
            ""
        }
    }

    /**
     * 接受微博消息结果回调
     *
     * @param intent 返回结果
     */
    fun doResultIntent(intent: Intent) {
        // Passes this object as the WbShareCallback, so the SDK reports the result through
        // onComplete, onError or onCancel.
        mWBAPI?.doResultIntent(intent, this)
    }


    private fun emitEvent(code: Int) {
        // Finds the React helper in ComponentPool by its canonical class name, and returns without
        // emitting if it is absent or of another type.
        val reactHelperProtocol =
                ComponentPool.instance.getComponent(
                        ReactHelperProtocol::class.java.canonicalName ?: ""
                ) as? ReactHelperProtocol ?: return
        val reactInstanceManager = reactHelperProtocol.reactInstanceManager as ReactInstanceManager
        // JavaScript listens for "sinaShareCallbackListener", and the code is 0 for success, 1 for
        // error and 2 for cancel.
        RnHelper.emitEvent(reactInstanceManager, "sinaShareCallbackListener", code)
    }

    /**
     * Used only when the RN SDK is not running. Each registration replaces the previous callback.
     */
    private var nativeCallback: SinaShareComponent.WbNativeCallback? = null

    fun registerNativeCallback(wbNativeCallback: SinaShareComponent.WbNativeCallback) {
        nativeCallback = wbNativeCallback
    }

    override fun onComplete() {
        // Sends the result to React Native while its SDK runs, otherwise to the native callback if
        // one is registered.
        if (BaseSdkTools.getInstance().isRNSdkRunning) {
            emitEvent(0)
        } else {
            nativeCallback?.success("share success")
        }
    }

    /**
     * The UiError goes only to the native callback, because the React event carries only code 1.
     */
    override fun onError(uiError: UiError?) {
        if (BaseSdkTools.getInstance().isRNSdkRunning) {
            emitEvent(1)
        } else {
            nativeCallback?.fail(uiError)
        }
    }

    override fun onCancel() {
        if (BaseSdkTools.getInstance().isRNSdkRunning) {
            emitEvent(2)
        } else {
            nativeCallback?.cancel()
        }
    }

    /**
     * Android 7.0 及以上需通过 FileProvider 共享文件
     */
    private fun checkAndroidNotBelowN(): Boolean {
        // Build.VERSION_CODES.N is API 24, Android 7.0.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    fun getFileUri(activity: Activity, file: File?): Uri? {
        if (file?.exists() == true) {
            // The authority is the package name plus ".weibo.share.provider", for example
            // com.example.app.weibo.share.provider. It must match the authority the provider is
            // declared with.
            val authority = activity.packageName + ".weibo.share.provider"
            Debugger.debug("authority|$authority")
            return WeiboShareProvider.getUriForFile(activity, authority, file)
        } else {
            Debugger.info("file not exist")
        }
        return null
    }
}
