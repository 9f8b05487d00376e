package com.dratetor.router.protocol.function.react;

import okhttp3.Interceptor;

/** The interceptors that the JS UI's pinned HTTP client runs */
public interface ReactSslPinningProtocol {
    ReactSslPinningProtocol addInterceptor(Interceptor interceptor);

    ReactSslPinningProtocol addNetworkInterceptor(Interceptor interceptor);
}
