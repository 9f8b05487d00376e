package sdk.proxy.component

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Gives the SDK's requests the public User-Agent (app title, extra sign and pack tab type), once
 * the activity is created and it is known.
 */
class PublicParamsInterceptor : Interceptor {
    @Volatile
    private var userAgent = ""

    fun setUserAgent(userAgent: String) {
        this.userAgent = userAgent
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (userAgent.isEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("User-Agent", userAgent).build())
    }
}
