package com.GF.framework.request

import com.obbedex.http.callback.StringCallback
import okhttp3.Call
import okhttp3.Response

/**
 * Passes an answer on to the caller's callback. On a failure the domain is marked bad and the
 * request goes to the next one; when no domain is left, the caller gets the error.
 */
class RequestHelperRequestCallback(
    private val callback: StringCallback,
    private val suffix: String,
    private val params: Map<String?, String?>?,
    private val domain: String
) : StringCallback() {

    override fun onResponse(response: String) {
        callback.onResponse(response)
    }

    override fun onError(call: Call?, e: Exception) {
        if (!RequestHelper.requestError(suffix, params, callback, domain)) {
            callback.onError(call, e)
        }
    }

    override fun onError(call: Call, response: Response, e: Exception) {
        onError(call, e)
    }
}
