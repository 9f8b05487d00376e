/*
 * The version check's dialogs and reports: the update dialog, the retry dialog, the silent
 * download and the error report.
 */
package com.dratetor.react.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.listener.NewCheckUpdateListener
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ProxyPool
import com.obbedex.http.HttpUtility
import com.obbedex.http.callback.FileCallback
import com.zaltador.bjsdk_mainland_new.R
import java.io.File
import okhttp3.Call

private const val TAG = "UpdateUtils"

/** Reports a failed request of the version check */
fun collectError(url: String, code: String, msg: String) {
    CollectionHelper.networkError(CollectInfo().apply {
        this.url = url
        errorCode = code
        errorInfo = msg
    })
}

/** Every update server failed: the player may try again */
fun showRetryDialog(activity: Activity?, onRetry: (DialogInterface, Int) -> Unit) {
    activity ?: return
    activity.runOnUiThread {
        AlertDialog.Builder(activity)
            .setMessage(R.string.ft_update_check_failed)
            .setCancelable(false)
            .setPositiveButton(R.string.ft_update_retry) { dialog, which -> onRetry(dialog, which) }
            .show()
    }
}

/**
 * Offers the update: isForceUpdate "1" or "3" must update (no way out), "2" or "4" may update
 * later. Updating opens the download link.
 */
fun startUpdate(activity: Activity, isForceUpdate: String, url: String, info: String, md5: String, listener: NewCheckUpdateListener) {
    Debugger.info("startUpdate $isForceUpdate $url md5 $md5", TAG)
    activity.runOnUiThread {
        val builder = AlertDialog.Builder(activity)
            .setTitle(R.string.ft_update_title)
            .setMessage(info)
            .setCancelable(false)
            .setPositiveButton(R.string.ft_update_now) { _, _ ->
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    listener.onSuccess()
                } catch (e: Exception) {
                    Debugger.info("update link not opened: $e", TAG)
                    listener.onFail()
                }
            }
        if ("2" == isForceUpdate || "4" == isForceUpdate) {
            builder.setNegativeButton(R.string.ft_update_later) { _, _ -> listener.onCancel() }
        }
        builder.show()
    }
}

/** Downloads the update in the background into the app's files (update/TITLE.apk) */
fun startSilentUpdate(url: String, title: String?, md5: String, flag: String) {
    val dir = File(ProxyPool.getInstance().context.filesDir, "update").path
    HttpUtility.getInstance().executeDownloadFile(url, object : FileCallback(dir, if (title.isNullOrEmpty()) "" else "$title.apk") {
        override fun onResponse(file: File) {
            Debugger.info("silent update $flag saved ${file.path}, md5 $md5", TAG)
        }

        override fun onError(call: Call?, e: Exception) {
            collectError(url, "124", e.toString())
        }
    })
}
