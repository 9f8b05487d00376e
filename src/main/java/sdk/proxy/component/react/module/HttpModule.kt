/*
 * Gives JavaScript HTTP helpers built on HttpUtility. postForm turns a ReadableMap into string
 * form fields and resolves its promise with a result map. downloadFile picks a target directory
 * from flags, drops requests whose saveDir or fileName resolve outside it, then hands off to
 * DownloadFileCallback. downloadContent stores the body in a uniquely named .txt file in the cache
 * directory.
 */
package sdk.proxy.component.react.module

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.obbedex.http.HttpUtility
import com.obbedex.http.callback.StringCallback
import com.obbedex.http.config.HttpMethod
import com.dratetor.reactnative.ReactMapUtils
import java.io.File
import java.io.IOException
import java.util.UUID
import sdk.proxy.component.tools.OkHttpHook

class HttpModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private var client = okhttp3.OkHttpClient.Builder().build().also { OkHttpHook.addExtraIntercept(it) }

    override fun getName(): String = "HttpModule"

    @ReactMethod
    fun postForm(url: String, requestType: Int, params: ReadableMap, promise: Promise) {

        val map = mutableMapOf<String, String?>()
        // Copies every key into a plain string map for the form body: numbers and booleans as
        // their text, null as null.
        params.keySetIterator().let {
            while (it.hasNextKey()) {
                val key = it.nextKey()
                map[key] = if (params.isNull(key)) null else ReactMapUtils.getMapStringValue(params, key)
            }
        }

        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, url, map, object : StringCallback() {
                override fun onResponse(response: String) {
                    // Every callback resolves and none rejects, so JavaScript must check
                    // requestSuccess instead of catching.
                    val map = Arguments.createMap()
                    map.putString("url", url)
                    map.putInt("requestType", requestType)
                    map.putBoolean("requestSuccess", true)
                    map.putString("json", response)
                    promise.resolve(map)
                }

                override fun onError(call: okhttp3.Call?, e: Exception?) {
                    val map = Arguments.createMap()
                    map.putString("url", url)
                    map.putInt("requestType", requestType)
                    map.putBoolean("requestSuccess", false)
                    map.putString("message", e?.message)
                    promise.resolve(map)
                }

                override fun onError(call: okhttp3.Call?, response: okhttp3.Response?, e: Exception?) {
                    val map = Arguments.createMap()
                    map.putString("url", url)
                    map.putInt("requestType", requestType)
                    map.putBoolean("requestSuccess", false)
                    // For example, a 404 response with reason "Not Found" gives "errorCode =
                    // 404，desc = Not Found", using a full-width comma.
                    map.putString("message", "errorCode = ${response?.code()}，desc = ${response?.message()}")
                    promise.resolve(map)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            val map = Arguments.createMap()
            map.putString("url", url)
            map.putInt("requestType", requestType)
            map.putBoolean("requestSuccess", false)
            map.putString("message", e.message)
            promise.resolve(map)
        }
    }

    @ReactMethod
    fun downloadFile(params: ReadableMap, callback: Callback) {

        val url = ReactMapUtils.getMapStringValue(params, "url")
        val fileName = ReactMapUtils.getMapStringValue(params, "fileName")
        val isSaveSandbox = ReactMapUtils.getMapBoolValue(params, "isSaveSandbox")
        val isSaveCacheDir = ReactMapUtils.getMapBoolValue(params, "isSaveCacheDir")
        val saveDir = ReactMapUtils.getMapStringValue(params, "saveDir")

        // Flag table: sandbox plus cache gives cacheDir, sandbox alone gives filesDir, cache alone
        // gives externalCacheDir, and neither gives getExternalFilesDir(null). The two external
        // directories can be null when external storage is unavailable.
        var path = if (isSaveSandbox) {
            if (isSaveCacheDir) this.reactApplicationContext.cacheDir else this.reactApplicationContext.filesDir
        } else if (isSaveCacheDir) this.reactApplicationContext.externalCacheDir else this.reactApplicationContext.getExternalFilesDir(null)

        val basePath = path
        // A saveDir such as "../other" canonicalizes outside the base directory, so the method
        // returns without downloading and the callback is never invoked.
        if (!saveDir.isNullOrEmpty()) {
            path = File(path, saveDir)
            if (basePath != null && !isWithin(basePath, path)) {
                return
            }
        }
        // Applies the same containment check to fileName, so "a/../../b" is refused while
        // "sub/file.bin" is accepted.
        if (!fileName.isNullOrEmpty() && path != null && !isWithin(path, File(path, fileName))) {
            return
        }
        // Creates the directory before downloading. When path is null, the download still starts
        // with a null directory.
        path?.mkdirs()
        HttpUtility.getInstance().executeDownloadFile(url, DownloadFileCallback(fileName, callback, path?.absolutePath))
    }


    @ReactMethod
    fun downloadContent(url: String, callback: Callback) {
        var path = reactApplicationContext.cacheDir
        path?.mkdirs()
        // A random UUID name keeps concurrent content downloads from overwriting each other.
        val fileName = UUID.randomUUID().toString() + ".txt"
        HttpUtility.getInstance().executeDownloadFile(url, DownloadContentCallback(fileName, callback, path?.absolutePath))
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing. The separator suffix keeps
     * "/data/files2" from counting as inside "/data/files", and an IOException counts as outside.
     */
    private fun isWithin(base: File, file: File): Boolean {
        return try {
            val basePath = base.canonicalPath
            val filePath = file.canonicalPath
            filePath == basePath || filePath.startsWith(basePath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

}
