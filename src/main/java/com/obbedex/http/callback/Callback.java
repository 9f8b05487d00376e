package com.obbedex.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The answer of a request, parsed by the caller: a 2xx answer goes through parseNetworkResponse
 * to onResponse; a failed request gets onError(call, e), another answer onError(call, response, e).
 */
public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onError(Call call, Response response, Exception e);

    public abstract void onResponse(T response);
}
