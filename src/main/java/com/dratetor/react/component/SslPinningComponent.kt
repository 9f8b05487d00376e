/*
 * Exposes the SSL pinning React package and collects OkHttp interceptors in two lists, one for
 * application interceptors and one for network interceptors. Both adders return this so calls can
 * be chained. The lists are public and mutable, so other code reads them directly.
 */
package com.dratetor.react.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactSslPinningProtocol

import okhttp3.Interceptor

class SslPinningComponent: ServiceComponent(), ReactBundleProtocol, ReactSslPinningProtocol {
    override fun moduleName(): String {
        return "SslPinningComponent"
    }

    override fun getReactPackage(): RNSslPinningPackage {
        return RNSslPinningPackage()
    }

    /**
     * Interceptors are kept in the order they were added, and duplicates are not filtered out.
     */
    val interceptors: MutableList<Interceptor> = ArrayList()
    val networkInterceptors: MutableList<Interceptor> = ArrayList()
    override fun addInterceptor(interceptor: Interceptor): ReactSslPinningProtocol {
        interceptors.add(interceptor)
        return this
    }

    override fun addNetworkInterceptor(interceptor: Interceptor): ReactSslPinningProtocol {
        networkInterceptors.add(interceptor)
        return this
    }

    override fun bundleName(): String? {
        return null
    }
}
