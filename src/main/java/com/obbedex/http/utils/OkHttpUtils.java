package com.obbedex.http.utils;

import com.obbedex.http.HttpUtility;
import com.obbedex.http.callback.Callback;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * JSON requests on the SDK's HTTP client, in the background; the callback is called on OkHttp's thread.
 */
public class OkHttpUtils {
    private static final OkHttpUtils instance = new OkHttpUtils();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static OkHttpUtils getInstance() {
        return instance;
    }

    /** POSTs json to url */
    public <T> void jsonRequest(String url, String json, Callback<T> callback) {
        HttpUtility.getInstance().enqueue(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build(), callback);
    }
}
