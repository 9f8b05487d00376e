package com.obbedex.http.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The answer of a request as text. A failed request (no answer) gets onError(call, e); an answer
 * other than 2xx gets onError(call, response, e), which by default does the same.
 */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        return response.body() == null ? "" : response.body().string();
    }

    public abstract void onResponse(String response);

    /** call is null when the request could not be made */
    public void onError(Call call, Exception e) {
    }

    public void onError(Call call, Response response, Exception e) {
        onError(call, e);
    }
}
