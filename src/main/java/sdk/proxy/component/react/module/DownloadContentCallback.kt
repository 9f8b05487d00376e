package sdk.proxy.component.react.module

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.obbedex.http.callback.FileCallback
import java.io.File

/**
 * Gives JS the text HttpModule.downloadContent fetched, {requestSuccess:true, content}, and removes
 * the file it was kept in; {requestSuccess:false, message} when the download failed.
 */
class DownloadContentCallback(fileName: String, private val callback: Callback, dir: String?) : FileCallback(dir, fileName) {

    override fun onResponse(file: File) {
        val content = file.readText()
        file.delete()
        val map = Arguments.createMap()
        map.putBoolean("requestSuccess", true)
        map.putString("content", content)
        callback.invoke(map)
    }

    override fun onError(call: okhttp3.Call?, e: Exception?) {
        val map = Arguments.createMap()
        map.putBoolean("requestSuccess", false)
        map.putString("message", e?.message)
        callback.invoke(map)
    }
}
