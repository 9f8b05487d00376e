/*
 * Stand-in for ByteDance's retrofit2 fork: a response of the SDK's server.
 */
package com.bytedance.retrofit2;

import java.util.List;

public class SsResponse<T> {
    private final int code;
    private final T body;
    private final List<String> headers;

    public SsResponse(int code, T body, List<String> headers) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    /** Each header as "name: value" */
    public List<String> headers() {
        return headers;
    }
}
