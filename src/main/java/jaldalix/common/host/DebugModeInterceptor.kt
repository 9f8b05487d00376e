/*
 * Opens InterceptorActivity when an SDK request fails. The request runs once, through a local lazy
 * value inside intercept. Its body is serialized with Gson and parsed as JSON, and a body code
 * other than 0 or -1 fills the intent with the HTTP status, path, log id header, message and code.
 * Network exceptions open the page with their own status and are rethrown. A body that cannot be
 * parsed returns the response without opening the page.
 */
package jaldalix.common.host

import android.content.Context
import android.content.Intent
import android.util.Log
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttgame.tob.common.host.main.debug.InterceptorActivity
import com.google.gson.Gson
import org.json.JSONObject
import java.io.IOException
import java.io.Serializable

/**
 * Opens [InterceptorActivity] with the details of failed SDK requests.
 */
class DebugModeInterceptor : Interceptor {
    private val TAG = "DebugModeInterceptor"
    /**
     * ContextProvider and OsdkTypeProvider are function objects, so they act directly as lazy
     * initializers and run only on first read.
     */
    private val contextLazy: Lazy<Context> = lazy(ContextProvider)
    private val osdkTypeLazy: Lazy<String> = lazy(OsdkTypeProvider)
    // Path and error code pairs that do not open the debug page in merged builds
    private val allowedPaths = mutableListOf("/osdk/account/auto_login" to 201101, "/osdk/account/login" to 201101)

    private val context: Context get() = contextLazy.value
    private val osdkType: String get()  = osdkTypeLazy.value
    /**
     * True only in Android_Merge builds for a listed pair. For example, "/osdk/account/login" with
     * 201101 is skipped, but the same path with 201102, or in another build type, still opens the
     * page.
     */
    private fun isAllowedPath(path: String, statusCode: Int): Boolean {
        for (e in allowedPaths){
            if (osdkType=="Android_Merge"&&e.first==path&&e.second==statusCode){
                return true
            }
        }
        return false
    }

    override fun intercept(chain: Interceptor.Chain?): SsResponse<*>? {
        var showDebugPage = false
        // Lazy so the request runs inside the try blocks. A failed initializer leaves the value
        // unset, and a further read would send the request again, so its error is rethrown.
        val preResponse= lazy{ chain?.proceed(chain.request()) }
        val intent = Intent(context, InterceptorActivity::class.java)
        try {
            try {
                val gson = Gson()
                // A null or non-object body makes Gson write "null" or a non-object value.
                // JSONObject then throws, and the inner catch returns the response.
                val bodyJson = gson.toJson(preResponse.value?.body())
                val body = JSONObject(bodyJson)
                if (body.has("code")) {
                    // getInt throws on a non-numeric code, which the inner catch also handles by
                    // returning the response.
                    if ((body.getInt("code") != 0) && body.getInt("code") != -1) {
                        if (!isAllowedPath(chain?.request()?.path?:"", body.getInt("code"))) {
                            Log.e(TAG, "path:" + chain?.request()?.path + " status_code:" + preResponse.value?.code())
                            // status_code holds the HTTP status, which is separate from the body
                            // code stored later. The cast selects the Serializable overload for a
                            // nullable Int.
                            intent.putExtra("status_code", preResponse.value?.code() as Serializable?)
                            intent.putExtra("path", chain?.request()?.path)

                            if (body.has("code")) {
                                if (body.getInt("code") != 0) {
                                    // Stores the whole text of the first header containing
                                    // x-tt-logid in any case. return@apply ends the scan there.
                                    preResponse.value?.apply {
                                        if (headers()?.isNotEmpty() == true) {
                                            headers().forEach {
                                                if (it.toString().contains("x-tt-logid",true)) {
                                                    intent.putExtra("logid",it.toString())
                                                    return@apply
                                                }
                                            }
                                        }
                                    }
                                    if (body.has("message")) {
                                        intent.putExtra("msg", body.getString("message"))
                                    }
                                    intent.putExtra("code", body.getInt("code"))
                                    showDebugPage = true
                                }
                            }
                        }

                    }
                }
            } catch (e: Exception) {
                // A request that failed is not sent again; its network errors are handled below
                if (!preResponse.isInitialized()) throw e
                return preResponse.value
            }
        } catch (e: CronetIOException) {
            // A zero status opens no page, but the error is still rethrown so the caller sees the
            // failure.
            if (e.statusCode != 0) {
                Log.e(TAG, "path:" + chain?.request()?.path + " status_code:" + e.statusCode)
                intent.putExtra("status_code", e.statusCode)
                intent.putExtra("path", chain?.request()?.path)
                // The application context is not an Activity, so starting an activity from it
                // needs a new task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
            throw e
        } catch (e: IOException) {
            Log.e(TAG, "path:" + chain?.request()?.path + " status_code:" + -1)
            // -1 marks an I/O failure that has no HTTP status.
            intent.putExtra("status_code", -1)
            intent.putExtra("path", chain?.request()?.path)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            throw e
        }
        // Runs after the try blocks, once every extra is set. A parse error returns earlier and
        // opens nothing.
        if (showDebugPage) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
        // A network error has reached the caller above, so this returns the one response read.
        return preResponse.value
    }
}
