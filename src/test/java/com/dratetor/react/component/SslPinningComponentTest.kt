/*
 * Checks that an OkHttp interceptor added to the SSL pinning component runs on the request that
 * the RNSslPinning module's fetch sends for JS. A MockWebServer answers the call, and its recorded
 * request must carry the added header. The callback line in jsOut's output must show status 200
 * and the body, which is what JS receives.
 */
package com.dratetor.react.component

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactSslPinningProtocol
import example.GameApplication
import example.Host
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.proxy.component.freshRn
import sdk.proxy.component.jsOut

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class SslPinningComponentTest {

    @Before
    fun reset() {
        freshRn()
    }

    @Test
    fun theInterceptorsAddedToTheComponentRunInTheJsUisPinnedClient() {
        val host = Host()
        val pinning = ComponentPool.getInstance().getComponent(ReactSslPinningProtocol::class.java.canonicalName) as ReactSslPinningProtocol
        // The interceptor is added before the fetch step runs. It copies each request with an
        // X-Pinned header and passes the copy on.
        pinning.addInterceptor(Interceptor { it.proceed(it.request().newBuilder().header("X-Pinned", "yes").build()) })
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("ok"))
            server.start()
            val out = jsOut { host.step("""js RNSslPinning fetch ["${server.url("/api")}",{"method":"GET"}]""") }
            // takeRequest waits up to 5 s and returns null if nothing arrived, so the !! turns a
            // missing request into a test failure.
            assertEquals("yes", server.takeRequest(5, TimeUnit.SECONDS)!!.getHeader("X-Pinned"))
            assertTrue(out, out.contains("""js <- RNSslPinning.fetch callback [null, {"status":200,"bodyString":"ok""""))
        }
    }
}
