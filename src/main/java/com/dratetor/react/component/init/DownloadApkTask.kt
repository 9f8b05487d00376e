/*
 * Builds a coroutine block that downloads the file at a non-empty link into the application's
 * cache as update.apk, then opens it with the package installer from the application context. A
 * null or empty link makes the block do nothing. A failed download is only logged, so the caller
 * is not told of it.
 */
package com.dratetor.react.component.init

import android.content.Intent
import android.net.Uri
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool
import com.obbedex.http.HttpUtility
import com.obbedex.http.callback.FileCallback
import kotlinx.coroutines.CoroutineScope
import okhttp3.Call
import java.io.File

/**
 * The forced update: the APK at url is downloaded into the cache and handed to the installer.
 */
fun downloadApkTask(url: String?, module: RnSdkInitModule): suspend CoroutineScope.() -> Unit = {
    val context = ProxyPool.getInstance().application
    if (!url.isNullOrEmpty()) {
        HttpUtility.getInstance().executeDownloadFile(url, object : FileCallback(context.cacheDir.absolutePath, "update.apk") {
            override fun onResponse(file: File) {
                val intent = Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // NEW_TASK is needed because the intent starts from the application context, not
                // from an activity.
                context.startActivity(intent)
            }

            override fun onError(call: Call?, e: Exception?) {
                Debugger.info("apk download failed: $e", "RnSdkInitModule")
            }
        })
    }
}
