/*
 * Sends a form to a URL as a POST through the shared HttpUtility instance, passing the caller's
 * callback along for the reply or the error.
 */
package com.bravivia.push.http;

import com.obbedex.http.HttpUtility;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;

import java.util.Map;

/**
 * Posts a form to the push server.
 */
public class HttpUtil {
    public void send(String url, Map<String, String> params, StringCallback callback) {
        HttpUtility.getInstance().execute(HttpMethod.POST, url, params, callback);
    }
}
