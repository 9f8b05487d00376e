package com.obbedex.http.utils;

import com.obbedex.http.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sdk.proxy.component.tools.OkHttpHook;

/**
 * JSON requests on OkHttp, in the background; the callback is called on OkHttp's thread.
 */
public class OkHttpUtils {
    private static final OkHttpUtils instance = new OkHttpUtils();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private OkHttpUtils() {
        OkHttpHook.addExtraIntercept(client);
    }

    public static OkHttpUtils getInstance() {
        return instance;
    }

    /** POSTs json to url */
    public <T> void jsonRequest(String url, String json, Callback<T> callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    if (answer.isSuccessful()) {
                        callback.onResponse(callback.parseNetworkResponse(answer));
                    } else {
                        callback.onError(call, answer, new IOException("HTTP " + answer.code()));
                    }
                } catch (Exception e) {
                    callback.onError(call, e);
                }
            }
        });
    }
}
