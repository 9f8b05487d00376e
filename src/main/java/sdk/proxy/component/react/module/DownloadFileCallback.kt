/*
 * Bridges FileCallback results to one JS callback: onResponse passes the saved file's absolute
 * path and onError passes the failure message, each with requestSuccess set.
 * DownloadContentCallback overrides onResponse to send the file's text instead.
 */
package sdk.proxy.component.react.module

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.obbedex.http.callback.FileCallback
import java.io.File

/**
 * Tells JS where HttpModule.downloadFile saved its file: {requestSuccess:true, filePath}, or
 * {requestSuccess:false, message} when the download failed.
 */
open class DownloadFileCallback(fileName: String, protected val callback: Callback, dir: String?) : FileCallback(dir, fileName) {

    override fun onResponse(file: File) {
        val map = Arguments.createMap()
        map.putBoolean("requestSuccess", true)
        map.putString("filePath", file.absolutePath)
        callback.invoke(map)
    }

    override fun onError(call: okhttp3.Call?, e: Exception?) {
        val map = Arguments.createMap()
        map.putBoolean("requestSuccess", false)
        // The message is null when there is no exception or it carries no message, and JS then
        // receives null for it.
        map.putString("message", e?.message)
        callback.invoke(map)
    }
}
