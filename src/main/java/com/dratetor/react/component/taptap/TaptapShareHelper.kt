/*
 * Turns React Native maps into TapTap share requests and reports each outcome either to a supplied
 * TaptapNativeCallback or, when none is given, as a React Native event with 0 for success and 1
 * for failure. Text shares go straight to doShare. Image shares first pass the image path through
 * compressImage. HTML shares first download an http or https image on an IO coroutine. doShare is
 * the single point that builds the TapTapShareBuilder and maps its result code to the callback or
 * event.
 */
package com.dratetor.react.component.taptap

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReadableMap
import com.jalvivel.foundation.utils.ToastUtil
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.taptap.sdk.share.TapTapShareBuilder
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

class TaptapShareHelper {


    /**
     * Every success and fail call in this class passes an empty string, so callers cannot rely on
     * the info arguments for details.
     */
    interface TaptapNativeCallback {
        fun success(successInfo: Any?)
        fun cancel()
        fun fail(errorInfo: Any?)
    }


    companion object {
        /**
         * JvmName exposes the getter to Java as instance(), and lazy creates the one shared helper
         * on first access.
         */
        @get:JvmName("instance")
        val instance: TaptapShareHelper by lazy {
            TaptapShareHelper()
        }

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * The empty image path makes doShare skip the footer image entirely.
     */
    fun shareText(activity: Activity, map: ReadableMap, callback: TaptapNativeCallback?) {
        doShare(
            activity,
            ReactMapUtils.getMapStringValue(map, "title"),
            ReactMapUtils.getMapStringValue(map, "content"),
            "",
            callback
        )

    }


    /**
     * The share happens only after compression reports a path; a compression error reports failure
     * without sharing.
     */
    fun shareImage(activity: Activity, map: ReadableMap, callback: TaptapNativeCallback?) {
        compressImage(
            ReactMapUtils.getMapStringValue(map, "imagePath"),
            object : CompressListener {
                override fun onSuccess(compressedPath: String) {
                    doShare(
                        activity,
                        ReactMapUtils.getMapStringValue(map, "title"),
                        ReactMapUtils.getMapStringValue(map, "content"),
                        compressedPath,
                        callback
                    )
                }

                override fun onError(e: CompressException) {
                    // 回调
                    if (callback != null) {
                        callback.fail("")
                    } else {
                        emitEvent(1)
                    }
                }

            }
        )

    }

    /**
     * The work runs on GlobalScope, so it is not cancelled with the activity that started it.
     */
    fun shareHtml(activity: Activity, map: ReadableMap, callback: TaptapNativeCallback?) {

        GlobalScope.launch(Dispatchers.IO) {
            var downloadImage = ReactMapUtils.getMapStringValue(map, "imagePath")
            if (downloadImage.startsWith("http://") || downloadImage.startsWith("https://")) {
                downloadImage = downloadPicture(downloadImage)
            }
            // An empty path here means either no imagePath was given or downloadPicture failed,
            // for example on a network error, so failure is reported on the main thread and the
            // share is skipped.
            if (downloadImage.isEmpty()) {
                withContext(Dispatchers.Main) {
                    if (callback != null) {
                        callback.fail("")
                    } else {
                        emitEvent(1)
                    }
                }
                return@launch
            }
            compressImage(
                downloadImage,
                object : CompressListener {
                    override fun onSuccess(compressedPath: String) {
                        doShare(
                            activity,
                            ReactMapUtils.getMapStringValue(map, "title"),
                            ReactMapUtils.getMapStringValue(map, "content"),
                            compressedPath,
                            callback
                        )
                    }

                    override fun onError(e: CompressException) {
                        // 回调
                        if (callback != null) {
                            callback.fail("")
                        } else {
                            emitEvent(1)
                        }
                    }
                })
        }

    }


    /**
     * Saves the stream under the app's external Pictures directory as the current millis plus
     * .jpg, whatever the real image format. It returns the absolute path, or an empty string if
     * opening, creating or copying throws.
     */
    internal fun downloadPicture(pathUrl: String): String {
        try {
            var url = URL(pathUrl)
            val stream = DataInputStream(url.openStream())

            val folderPath: File? =
                ProxyPool.instance.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            folderPath?.mkdirs()
            var outputPath =
                File(folderPath, "${System.currentTimeMillis()}.jpg")
            try {
                // 拷贝数据流
                stream.use { input ->
                    FileOutputStream(outputPath).use { output ->
                        input.copyTo(output, 1024)
                        // Returning inside both use blocks still closes the input and output
                        // streams before the path leaves the method.
                        return outputPath.absolutePath
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Empty title, content or image path each leave that field out of the share rather than adding
     * a blank value.
     */
    internal fun doShare(
        activity: Activity,
        title: String,
        content: String,
        imagePath: String,
        callback: TaptapNativeCallback?
    ) {

        val builder: TapTapShareBuilder = TapTapShareBuilder()
        if (title.isNotEmpty()) {
            builder.addTitle(title)
        }
        if (content.isNotEmpty()) {
            builder.addContents(content)
        }
        if (imagePath.isNotEmpty()) {
            // A missing file gives a null URI, so the share still goes ahead with text only.
            var uri = getUriFromFile(activity, File(imagePath))
            if (uri != null) {
                val arrayUri = java.util.ArrayList<Uri>()
                arrayUri.add(uri)
                builder.addFooterImageUrls(arrayUri)
            }
        }


        // 0: shared, -1: TapTap not installed, -2: installed version can't share
        when (builder.addHashtagIds("1,2").build().share(activity)) {
            // The hashtag ids are fixed at 1 and 2 for every share. A result code other than 0, -1
            // or -2 reaches no branch, so neither the callback nor an event fires.
            0 -> {
                if (callback != null) {
                    callback.success("")
                } else {
                    emitEvent(0)
                }
            }
            -1 -> {
                ToastUtil.showMessage(activity, "未安装Taptap")
                if (callback != null) {
                    callback.fail("")
                } else {
                    emitEvent(1)
                }
            }
            -2 -> {
                ToastUtil.showMessage(activity, "当前Taptap版本不支持分享")
                if (callback != null) {
                    callback.fail("")
                } else {
                    emitEvent(1)
                }

            }
        }

    }

    /**
     * If ComponentPool has no component under ReactHelperProtocol's canonical name, or it has
     * another type, the event is dropped silently; otherwise type goes to the JS listener
     * taptapShareCallbackListener.
     */
    fun emitEvent(type: Int) {
        val reactHelper =
            ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol
                ?: return

        RnHelper.emitEvent(
            reactHelper.reactInstanceManager as ReactInstanceManager,
            "taptapShareCallbackListener",
            type
        )
    }


    /** URI 相关 - Start */

    private fun getUriFromFile(context: Context?, file: File?): Uri? {
        if (file == null || !file.exists()) {
            return null
        }
        // The authority is the package name plus .taptap.share.provider, for example
        // a.b.taptap.share.provider, and must match a FileProvider declared for the app or
        // getUriForFile throws.
        val authority = context?.packageName + ".taptap.share.provider"

        Debugger.debug("taptap share authority|${authority}")

        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(file)
        } else {
            FileProvider.getUriForFile(context!!, authority, file)
        }
    }
    /** URI 相关 - End*/


}
