/*
 * Checks that DebugModeInterceptor passes responses through unchanged and opens
 * InterceptorActivity when a response's body code is rejected or the request throws. A fake
 * Interceptor.Chain stands in for the network, and Robolectric's shadow application records each
 * started activity. Each check reads that record right after one intercept call. The page carries
 * the body's code and message, the raw header line, the path and, on an IOException, status_code
 * -1. The exception is still rethrown to the caller.
 */
package jaldalix.common.host

import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttgame.tob.common.host.main.debug.InterceptorActivity
import example.GameApplication
import example.Host
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sdk.proxy.component.freshRn

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class DebugModeInterceptorTest {

    /**
     * The chain's request is fixed to path, and proceed runs answer on every call, so the answer
     * lambda can count sends or throw.
     */
    private fun chain(path: String, answer: () -> SsResponse<*>) = object : Interceptor.Chain {
        override fun request() = Request(path)

        override fun proceed(request: Request): SsResponse<*> = answer()
    }

    /**
     * Takes and removes the next started activity from the shadow application, or returns null
     * when none was started since the last read.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun failedRequestsOpenTheDebugPageWithTheirDetails() {
        // RnComponent lives in the component pool and outlives each test's application, so it is
        // reset before Host builds a new one.
        freshRn()
        Host()
        val interceptor = DebugModeInterceptor()
        val ok = SsResponse(200, mapOf("code" to 0), listOf<String>())
        // A body code of 0 returns the same response object and starts nothing.
        assertEquals(ok, interceptor.intercept(chain("/osdk/x") { ok }))
        assertNull(started())
        // the merged build lets a login's 201101 pass
        interceptor.intercept(chain("/osdk/account/login") { SsResponse(200, mapOf("code" to 201101), listOf<String>()) })
        assertNull(started())
        // A body code of 5 starts the page. The header string reaches the logid extra verbatim and
        // the request path reaches the path extra.
        interceptor.intercept(chain("/osdk/pay") { SsResponse(200, mapOf("code" to 5, "message" to "denied"), listOf("X-Tt-Logid: 42")) })
        val page = started()
        assertEquals(InterceptorActivity::class.java.name, page.component?.className)
        assertEquals(5, page.getIntExtra("code", 0))
        assertEquals("denied", page.getStringExtra("msg"))
        assertEquals("X-Tt-Logid: 42", page.getStringExtra("logid"))
        assertEquals("/osdk/pay", page.getStringExtra("path"))
        // a network failure opens the page with status -1 and reaches the caller; the request is sent once
        var sends = 0
        // Only the first call throws, so the later assertion that sends is 1 proves the
        // interceptor never retried after the failure.
        val thrown = runCatching { interceptor.intercept(chain("/osdk/net") { if (sends++ == 0) throw IOException("down") else ok }) }.exceptionOrNull()
        assertTrue(thrown is IOException)
        assertEquals(1, sends)
        // The status is read from the page opened by the IOException, since the earlier page was
        // already consumed.
        assertEquals(-1, started().getIntExtra("status_code", 0))
    }
}
