package sdk.proxy.component.react.module

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import java.io.File

/**
 * Gives JS the text HttpModule.downloadContent fetched, {requestSuccess:true, content}, and removes
 * the file it was kept in; {requestSuccess:false, message} when the download failed.
 */
class DownloadContentCallback(fileName: String, callback: Callback, dir: String?) : DownloadFileCallback(fileName, callback, dir) {

    override fun onResponse(file: File) {
        val content = file.readText()
        file.delete()
        val map = Arguments.createMap()
        map.putBoolean("requestSuccess", true)
        map.putString("content", content)
        callback.invoke(map)
    }
}
