/*
 * Exposes a React Native module that lets JS open an in-app web view, launch a URL in another app,
 * and upload a file as a multipart form. It also lets JS request permissions or open the app's
 * detail page through the registered GeneralComponent. Methods that need an Activity use
 * currentActivity when present; the browser methods fall back to the ProxyPool context, and the
 * component methods fall back to their activity-less overloads. uploadFile reports its result only
 * through the Promise, settled either synchronously on a local error or later from the OkHttp
 * callback.
 */
package com.dratetor.react.component

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.obbedex.common.webview.FTWebviewHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import java.io.File
import java.io.IOException
import java.net.URLConnection
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

class GeneralModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "GeneralModule"
    }

    @ReactMethod
    fun openEngineBrowser(url: String, themeColor: String, canBackKey: Boolean) {
        // When no activity is current, the pool's context must be an Activity for this cast to
        // succeed.
        val context = currentActivity
                ?: ProxyPool.getInstance().context as Activity
        // The orientation argument is 1 when screenOrientation() returns false and 0 otherwise.
        FTWebviewHelper.openWebview(context, url, if (!ToolHelper.screenTool()!!.screenOrientation()) 1 else 0, themeColor, canBackKey)
    }

    @ReactMethod
    fun openEngineBrowserExtend(url: String, themeColor: String, orientation: Int, canBackKey: Boolean) {
        val context = currentActivity
                ?: ProxyPool.getInstance().context as Activity
        // Unlike openEngineBrowser, the caller's orientation value is passed through unchanged.
        FTWebviewHelper.openWebview(context, url, orientation, themeColor, canBackKey)
    }

    @ReactMethod
    fun doLaunchApp(params: Params) {
        val url = params.getString("launchUrl")
        Debugger.debug("doLaunchApp,url${url}")
        // With no current activity nothing starts, and if no app handles the URL the exception is
        // only printed, so JS gets no signal either way.
        val result = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            currentActivity?.startActivity(result)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    // The registered component, which reports permission answers to JS as "sdk_permission_event"
    private val component: GeneralComponent?
        get() = ComponentHelper.component<GeneralComponent>()

    @ReactMethod
    fun requestPermission(permissions: ReadableArray) {
        // Each array element is turned into a string before the component is checked, and the call
        // is silently dropped when no GeneralComponent is registered.
        val names = permissions.toArrayList().map { it.toString() }.toTypedArray()
        val component = component ?: return
        currentActivity?.let { component.requestPermission(it, names) } ?: component.requestPermission(names)
    }

    @ReactMethod
    fun goAppDetailPage() {
        val component = component ?: return
        currentActivity?.let { component.goAppDetailPage(it) } ?: component.goAppDetailPage()
    }

    @ReactMethod
    fun uploadFile(uploadUrl: String, filePath: String, formDataParams: String, promise: Promise) {
        try {
            Log.e(
                "FileUploadModule",
                "params: $uploadUrl, $filePath, $formDataParams "
            )
            val file = File(filePath)
            if (!file.exists()) {
                promise.reject("FILE_NOT_FOUND", "File does not exist at the specified $filePath")
                return
            }

            val fileName = file.name
            // Guessing works from the name alone, e.g. "photo.png" gives "image/png"; names with
            // no known extension are sent as application/octet-stream.
            val mimeType = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"

            val client = OkHttpClient()
            val requestBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)

            val formDataJson = JSONObject(formDataParams)
            // Every key of the JSON object becomes a text form field added before the file part; a
            // string that is not a JSON object throws and is rejected below.
            formDataJson.keys().forEach { key ->
                formDataJson.getString(key)?.let { value ->
                    requestBodyBuilder.addFormDataPart(key, value)
                }
            }

            // Add the file part with the correct MIME type
            requestBodyBuilder.addFormDataPart(
                "file",
                fileName,
                RequestBody.create(MediaType.parse(mimeType), file)
            )

            val requestBody = requestBodyBuilder.build()
            val request = Request.Builder()
                .url(uploadUrl)
                .post(requestBody)
                .build()

            // The call runs asynchronously, so the promise is settled on an OkHttp thread: it
            // resolves with the body text on a 2xx response, and otherwise rejects with
            // UPLOAD_ERROR and the status code.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    promise.reject("UPLOAD_ERROR", e.message)
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        promise.resolve(response.body()?.string())
                    } else {
                        promise.reject("UPLOAD_ERROR", "Upload failed with code ${response.code()}")
                        response.close()
                    }
                }
            })

        } catch (e: Exception) {
            // Reached only for errors raised before enqueue, such as malformed JSON or an invalid
            // URL.
            Log.e("FileUploadModule", "exception: ${e.message}")
            promise.reject("UPLOAD_ERROR", e.message)
        }
    }

}
