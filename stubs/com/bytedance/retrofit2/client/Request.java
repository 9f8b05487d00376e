/*
 * Stand-in for ByteDance's retrofit2 fork: a request to the SDK's server.
 */
package com.bytedance.retrofit2.client;

public class Request {
    private final String path;

    public Request(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
