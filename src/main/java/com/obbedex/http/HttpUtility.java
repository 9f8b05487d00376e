package com.obbedex.http;

import com.obbedex.http.callback.FileCallback;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sdk.proxy.component.tools.OkHttpHook;

/**
 * The SDK's HTTP client, on OkHttp. Requests run in the background; the callback is called on
 * OkHttp's thread.
 */
public class HttpUtility {
    private static final HttpUtility instance = new HttpUtility();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private HttpUtility() {
        OkHttpHook.addExtraIntercept(client);
    }

    public static HttpUtility getInstance() {
        return instance;
    }

    /** GET puts the params in the query, POST sends them as a form; null values are left out */
    public void execute(HttpMethod method, String url, Map<String, String> params, StringCallback callback) {
        execute(method, url, params, null, callback);
    }

    /** The same, with these request headers */
    public <T> void execute(HttpMethod method, String url, Map<String, String> params, Map<String, String> headers, StringCallback callback) {
        Request.Builder request = new Request.Builder();
        forEachParam(headers, request::addHeader);
        if (method == HttpMethod.GET) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            forEachParam(params, query::addQueryParameter);
            request.url(query.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            forEachParam(params, form::add);
            request.url(url).post(form.build());
        }
        enqueue(request.build(), callback);
    }

    /** POSTs the params as a JSON body with the given headers */
    public void jsonRequest(String url, Map<String, ?> params, Map<String, String> headers, StringCallback callback) {
        Request.Builder request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString()));
        forEachParam(headers, request::addHeader);
        enqueue(request.build(), callback);
    }

    /**
     * Sends request in the background: a 2xx answer is parsed by the callback and handed to its
     * onResponse; another answer gets onError(call, response, e), a failed request onError(call, e).
     */
    public <T> void enqueue(Request request, com.obbedex.http.callback.Callback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T value;
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        String body = answer.body() == null ? "" : answer.body().string();
                        callback.onError(call, answer, new IOException("HTTP " + answer.code() + ": " + body));
                        return;
                    }
                    value = callback.parseNetworkResponse(answer);
                } catch (Exception e) {
                    callback.onError(call, e);
                    return;
                }
                callback.onResponse(value);
            }
        });
    }

    private static void forEachParam(Map<String, String> params, BiConsumer<String, String> add) {
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() != null && param.getValue() != null) {
                    add.accept(param.getKey(), param.getValue());
                }
            }
        }
    }

    /** Downloads url in the background into the callback's file; an answer other than 2xx saves nothing */
    public void executeDownloadFile(String url, FileCallback callback) {
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }
}
