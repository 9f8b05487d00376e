/*
 * Stand-in for the SSL-pinning React Native module (react-native-ssl-pinning, third-party): JS's
 * fetch(url, {method, headers, body}, callback) runs on an OkHttp client with the interceptors
 * that SslPinningComponent holds. The callback gets (null, {status, bodyString, url}) for a 2xx
 * answer, that map first for another answer, and the message of a failed request. Certificate
 * pins are not checked: the requests here go to plain HTTP servers on this machine.
 */
package com.dratetor.react.component;

import com.dratetor.router.pool.ComponentPool;
import com.dratetor.router.protocol.function.react.ReactSslPinningProtocol;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RNSslPinningModule extends ReactContextBaseJavaModule {
    public RNSslPinningModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNSslPinning";
    }

    @ReactMethod
    public void fetch(String hostname, ReadableMap options, Callback callback) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        Object pinning = ComponentPool.getInstance().getComponent(ReactSslPinningProtocol.class.getCanonicalName());
        if (pinning instanceof SslPinningComponent) {
            for (Interceptor interceptor : ((SslPinningComponent) pinning).getInterceptors()) {
                client.addInterceptor(interceptor);
            }
            for (Interceptor interceptor : ((SslPinningComponent) pinning).getNetworkInterceptors()) {
                client.addNetworkInterceptor(interceptor);
            }
        }
        String method = options.hasKey("method") ? options.getString("method") : "GET";
        String body = options.hasKey("body") ? options.getString("body") : null;
        Request.Builder request = new Request.Builder().url(hostname)
                .method(method, body == null ? null : RequestBody.create(MediaType.parse("application/json"), body));
        if (options.hasKey("headers")) {
            ReadableMap headers = options.getMap("headers");
            for (ReadableMapKeySetIterator keys = headers.keySetIterator(); keys.hasNextKey(); ) {
                String key = keys.nextKey();
                request.header(key, headers.getString(key));
            }
        }
        try (Response response = client.build().newCall(request.build()).execute()) {
            WritableMap output = Arguments.createMap();
            output.putInt("status", response.code());
            output.putString("bodyString", response.body() == null ? "" : response.body().string());
            output.putString("url", hostname);
            if (response.isSuccessful()) {
                callback.invoke(null, output);
            } else {
                callback.invoke(output, null);
            }
        } catch (Exception e) {
            callback.invoke(e.getMessage());
        }
    }
}
