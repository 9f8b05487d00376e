/*
 * Tests HttpModule's form post, file download and content download against a local MockWebServer.
 * It also tests the module's refusal of save paths that leave their folder, and OkHttpHook adding
 * the interceptors that a registered OkhttpProtocol component supplies. Module calls answer on
 * other threads, so promise and callback results go into one synchronized list. awaitResults polls
 * that list and sorts it, so arrival order does not matter. TwoInterceptorsComponent supplies two
 * distinct pass-through interceptors, so the check shows both are added, not just one.
 */
package sdk.proxy.component.react.module

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.protocol.function.OkhttpProtocol
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaModuleWrapper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import example.GameApplication
import java.io.File
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import sdk.proxy.component.tools.OkHttpHook

/** A component adding two interceptors of its own to the SDK's HTTP clients */
class TwoInterceptorsComponent : ServiceComponent(), OkhttpProtocol {
    val added = listOf(
        object : Interceptor {
            // Passes each request on unchanged; it exists only to be found in a client's
            // interceptor list.
            override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
        },
        object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
        }
    )

    override fun getInterceptors(): List<Interceptor> = added

    /**
     * No network interceptors, so only getInterceptors is checked.
     */
    override fun getNetworkInterceptors(): List<Interceptor> = listOf()
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class HttpModuleTest {
    private val server = MockWebServer()
    /**
     * Synchronized because resolve and callback can run on HTTP threads while the test thread
     * reads the list.
     */
    private val results = java.util.Collections.synchronizedList(mutableListOf<String>())
    private val promise = object : Promise {
        override fun resolve(value: Any?) {
            results += value.toString()
        }

        override fun reject(code: String?, message: String?) {
            results += "reject $code"
        }
    }
    /**
     * A callback's arguments are joined into one string entry.
     */
    private val callback = Callback { args -> results += args.joinToString() }
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server.setDispatcher(object : Dispatcher() {
            // /form echoes the raw form body, so the test sees how fields were encoded; any path
            // not listed gets 404.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/form" -> MockResponse().setBody("{\"got\":\"${request.body.readUtf8()}\"}")
                "/files/notice.txt" -> MockResponse().setBody("server notice")
                else -> MockResponse().setResponseCode(404)
            }
        })
        server.start()
    }

    @After
    fun stopServer() {
        server.shutdown()
    }

    private fun map(json: String) = JavaModuleWrapper.fromJson(JSONObject(json)) as ReadableMap

    /**
     * Polls every 20 ms until count results arrive or 10 s pass, then returns whatever is there.
     * JSON text escapes slashes as \/, which are undone so URLs and paths compare plainly; sorting
     * removes arrival order.
     */
    private fun awaitResults(count: Int): List<String> {
        val end = System.currentTimeMillis() + 10_000
        while (results.size < count && System.currentTimeMillis() < end) Thread.sleep(20)
        return results.map { it.replace("\\/", "/") }.sorted()
    }

    @Test
    fun jsPostsFormsAndDownloadsFromALocalServer() {
        val module = HttpModule(ReactApplicationContext(app))
        // The map is sent as name=Lily&age=7&vip=true, which /form echoes back inside json
        // alongside requestType 3.
        module.postForm(server.url("/form").toString(), 3, map("""{"name":"Lily","age":7,"vip":true}"""), promise)
        // /gone gets 404, answered as requestSuccess false with the status in message.
        module.postForm(server.url("/gone").toString(), 4, map("{}"), promise)
        // isSaveSandbox with isSaveCacheDir puts the file under the cache folder, here at
        // docs/notice.txt.
        module.downloadFile(map("""{"url":"${server.url("/files/notice.txt")}","fileName":"notice.txt","saveDir":"docs","isSaveSandbox":true,"isSaveCacheDir":true}"""), callback)
        module.downloadContent(server.url("/files/notice.txt").toString(), callback)

        val saved = File(app.cacheDir, "docs/notice.txt")
        assertEquals(
            listOf(
                "{\"requestSuccess\":true,\"content\":\"server notice\"}",
                "{\"requestSuccess\":true,\"filePath\":\"${saved.absolutePath}\"}",
                "{\"url\":\"${server.url("/form")}\",\"requestType\":3,\"requestSuccess\":true,\"json\":\"{\\\"got\\\":\\\"name=Lily&age=7&vip=true\\\"}\"}",
                "{\"url\":\"${server.url("/gone")}\",\"requestType\":4,\"requestSuccess\":false,\"message\":\"errorCode = 404，desc = Client Error\"}"
            ).sorted(), awaitResults(4)
        )
        assertEquals("server notice", saved.readText())
        // No .txt file is left at the top level of the cache folder after both downloads.
        assertEquals(listOf<String>(), app.cacheDir.list()!!.filter { it.endsWith(".txt") })
    }

    @Test
    fun everyInterceptorAComponentAddsReachesTheClients() {
        val component = TwoInterceptorsComponent().also { initComponent(it, 0, "two_interceptors") }
        val client = OkHttpClient()
        OkHttpHook.addExtraIntercept(client)
        // Both of the component's interceptors must be in the client's application interceptors.
        assertTrue(client.interceptors().containsAll(component.added))
    }

    @Test
    fun aDownloadOutsideItsFolderIsRefusedWithoutARequest() {
        val module = HttpModule(ReactApplicationContext(app))
        // A saveDir of ../elsewhere, and a fileName that climbs out with .., must both be refused.
        module.downloadFile(map("""{"url":"${server.url("/files/notice.txt")}","saveDir":"../elsewhere","isSaveSandbox":true}"""), callback)
        module.downloadFile(map("""{"url":"${server.url("/files/notice.txt")}","fileName":"a/../../b.txt","isSaveSandbox":true}"""), callback)
        // The wait gives any background download time to show up; none may appear: no request, no
        // folder and no callback.
        Thread.sleep(200)
        assertEquals(0, server.requestCount)
        assertFalse(File(app.filesDir.parentFile, "elsewhere").exists())
        assertEquals(listOf<String>(), results)
    }
}
