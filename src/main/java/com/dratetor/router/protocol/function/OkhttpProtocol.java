package com.dratetor.router.protocol.function;

import java.util.List;
import okhttp3.Interceptor;

/** Interceptors a component adds to the SDK's OkHttp clients (OkHttpHook) */
public interface OkhttpProtocol {
    List<? extends Interceptor> getInterceptors();

    List<? extends Interceptor> getNetworkInterceptors();
}
