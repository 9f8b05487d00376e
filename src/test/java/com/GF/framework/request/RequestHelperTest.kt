/*
 * Tests how RequestHelper falls back from one domain to the next, using two MockWebServers on
 * fixed local ports. Before each test the private mDomainMap is cleared through reflection and
 * both servers are started, and after each test they are shut down. request() makes one login call
 * and blocks on a latch until either callback fires, failing if neither comes within 20 seconds.
 */
package com.GF.framework.request

import com.dratetor.router.pool.ProxyPool
import com.obbedex.http.callback.StringCallback
import example.GameApplication
import example.Host
import java.net.InetAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The maker's server on this machine, at the two domains sdk.xml names */
@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class RequestHelperTest {
    private val first = MockWebServer()
    private val second = MockWebServer()

    @Before
    fun servers() {
        Host()
        // every test starts with all domains good
        (RequestHelper::class.java.getDeclaredField("mDomainMap").apply { isAccessible = true }.get(RequestHelper) as MutableMap<*, *>).clear()
        // Ports 18080 and 18081 must match the domains the SDK requests, or no request reaches
        // these servers.
        first.start(InetAddress.getByName("127.0.0.1"), 18080)
        second.start(InetAddress.getByName("127.0.0.1"), 18081)
    }

    @After
    fun stop() {
        first.shutdown()
        second.shutdown()
    }

    private fun request(): Pair<String, Exception?> {
        val done = CountDownLatch(1)
        var answer = ""
        var error: Exception? = null
        // The null "skip" value is dropped, so the second server's body is only uid=7.
        RequestHelper.request("user/login", mapOf("uid" to "7", "skip" to null), object : StringCallback() {
            override fun onResponse(response: String) {
                answer = response
                done.countDown()
            }

            override fun onError(call: Call?, e: Exception) {
                error = e
                done.countDown()
            }
        })
        // await returns false on timeout, so a hang fails the test instead of blocking it.
        assertTrue(done.await(20, TimeUnit.SECONDS))
        return answer to error
    }

    @Test
    fun aFailingDomainPassesTheRequestToTheNext() {
        first.enqueue(MockResponse().setResponseCode(502))
        second.enqueue(MockResponse().setBody("""{"code":"0"}"""))
        assertEquals("""{"code":"0"}""" to null, request())
        val info = ProxyPool.getInstance().projectInfo
        // The path is built from project info: channel, server version, app title joined with
        // extra sign, then the call's own path.
        val path = "/ycsdk/rest/${info.channel}/${info.serverVersion}/${info.appTitle}${info.extraSign}/user/login"
        assertEquals(path, first.takeRequest().path)
        val answered = second.takeRequest()
        assertEquals(path, answered.path)
        assertEquals("uid=7", answered.body.readUtf8())
        // the bad domain stays out: the next request goes straight to the second
        second.enqueue(MockResponse().setBody("again"))
        assertEquals("again", request().first)
        // Still 1, because the second request never tried the first server after its 502.
        assertEquals(1, first.requestCount)
    }

    @Test
    fun whenEveryDomainFailsTheCallerGetsTheError() {
        first.enqueue(MockResponse().setResponseCode(500))
        second.enqueue(MockResponse().setResponseCode(503).setBody("down"))
        val (answer, error) = request()
        assertEquals("", answer)
        // The error that reaches the caller carries the last domain's status, 503, in its message.
        assertTrue(error.toString(), error!!.message!!.contains("503"))
    }
}
