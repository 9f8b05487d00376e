package sdk.proxy.component

import android.Manifest
import android.os.Looper
import android.view.KeyEvent
import com.GF.framework.SDKProxyManager
import com.dratetor.router.pool.ProxyPool
import com.dratetor.session.Dispatcher as SdkQueue
import com.gf.sdk.client.browser.HWYBrowser
import com.gf.sdk.client.browser.HWYBrowserActivity
import com.gf.sdk.client.browser.HWYConstant
import com.gf.sdk.client.browser.frame.HWYBrowserBG
import com.gf.sdk.client.browser.task.HWYObservable
import com.gf.sdk.client.browser.utils.ImageCaptureUtils
import com.gf.sdk.client.browser.widgets.Browser
import example.GameApplication
import example.Host
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The red-dot server and the token service, on sdk.xml's clientDomain */
@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class DataStationComponentTest {
    private val server = MockWebServer()
    /**
     * Body for /usdk/token requests. It is a var so a test can swap in a failing answer before
     * opening the browser.
     */
    private var token = """{"code":0,"accessToken":"at-42","hwyUid":4242,"oprId":"op-7"}"""
    private val out = ByteArrayOutputStream()
    /**
     * Kept so stop can put the original stream back.
     */
    private val old = System.out

    @Before
    fun serve() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                // Any .png path is served the bytes of example/share.png, which the long-press
                // save downloads.
                request.path!!.endsWith(".png") -> MockResponse().setBody(okio.Buffer().write(java.io.File("example/share.png").readBytes()))
                else -> MockResponse().setBody(if (request.path!!.startsWith("/usdk/token")) token else """{"mail":{"status":1}}""")
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 18083)
        // Autoflush makes each printed line visible to out at once, which waitFor relies on.
        System.setOut(PrintStream(out, true))
    }

    @After
    fun stop() {
        // System.out is restored first, so later console output, even from a failing teardown
        // step, is not swallowed.
        System.setOut(old)
        HWYBrowser.getInstance().destroy()
        // period and defaultLanguage are static and the singleton survives the test, so their
        // values are put back for the next test.
        HWYBrowser.period = 600000L
        HWYBrowser.defaultLanguage = HWYConstant.language.CN
        server.shutdown()
    }

    /**
     * Gives up silently after 5000 ms, so the assertion that follows reports the failure. Each
     * pass idles the main looper so posted work runs.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun startPollsRedDotsToTheGameStopEndsItAndLanguageFollowsTheGame() {
        val host = Host()
        // eventData is a JSON string nested in the event's JSON, hence the escaped quotes.
        host.step("""event {"eventName":"doStartDataStationAuth","eventData":"{\"headurl\":\"h\",\"sex\":\"1\"}"}""")
        waitFor { out.toString().contains("doRedDotDidUpdate") }
        // The red-dot body's mail status 1 reaches the game under code "100".
        assertTrue(out.toString().contains(""""code":"100","obj":{"mail":{"status":1}}},"eventName":"doRedDotDidUpdate""""))
        host.step("""event {"eventName":"setLanguage","eventData":"{\"language\":\"JP\"}"}""")
        assertEquals(HWYConstant.language.JP, HWYBrowser.defaultLanguage)
        host.step("""event {"eventName":"doStopDataStationAuth","eventData":"{}"}""")
        // Stopping must leave no observer polling.
        assertEquals(0, HWYObservable.getInstance().countObservers())
    }

    /** Opens the browser as the game does and returns the dialog it shows */
    private fun open(host: Host, data: String): Pair<ActivityController<HWYBrowserActivity>, Browser> {
        // sent without the host's idle, which would show the started activity itself
        SDKProxyManager.SendToSDKProxy("""{"eventName":"doOpenDataStation","eventData":"$data"}""")
        // Waits for the SDK's own queue to drain, then idles the main looper so the activity start
        // it posted is recorded.
        SdkQueue.awaitIdle()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // setup runs the activity through create, start and resume, after which the latest dialog
        // is the browser.
        val controller = Robolectric.buildActivity(HWYBrowserActivity::class.java, intent).setup()
        return controller to ShadowDialog.getLatestDialog() as Browser
    }

    @Test
    fun browserGetsTheTokenPushesRedDotsGoesBackAndTellsTheGameOnClose() {
        val host = Host()
        // A role id is set before opening, and cleared at the end because ProxyPool outlives the
        // test.
        ProxyPool.getInstance().roleInfo.id = "9"
        val (controller, browser) = open(host, """{\"openurl\":\"http://127.0.0.1:18083/page\",\"isCheckIdentity\":\"1\"}""")
        val web = shadowOf(browser.browserLayout.webView)
        waitFor { web.lastLoadedUrl != null }
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.startsWith("http://127.0.0.1:18083/page?appid="))
        // token, oprid and uid carry at-42, op-7 and 4242 from the token answer, and mac is empty.
        assertTrue(web.lastLoadedUrl.endsWith("&token=at-42&oprid=op-7&uid=4242&mac=&sdk_version=1.7.0.5"))
        waitFor { web.lastEvaluatedJavascript?.contains("onRecvRedDot") == true }
        // The server's mail status 1 is pushed to the page as {"mail":1}.
        assertTrue(web.lastEvaluatedJavascript.contains("""{\"mail\":1}"""))

        // the page navigates once: Back steps back to it, and only then closes the dialog
        web.pushEntryToHistory(web.lastLoadedUrl)
        // With two history entries the WebView can go back, so Back steps back once instead of
        // closing.
        web.pushEntryToHistory("http://127.0.0.1:18083/next")
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, web.goBackInvocations)

        // Destroying the activity is what sends doCloseDataStation to the game.
        controller.pause().stop().destroy()
        assertTrue(out.toString().contains(""""eventName":"doCloseDataStation""""))
        ProxyPool.getInstance().roleInfo.id = ""
    }

    @Test
    fun aLongPressSavesThePagesImageToTheGalleryAndTheCamerasPhotoReachesThePage() {
        val host = Host()
        // Opened through the host here, unlike open, since this test works only with host steps.
        host.step("""event {"eventName":"doOpenDataStation","eventData":"{\"openurl\":\"http://127.0.0.1:18083/page\",\"isCheckIdentity\":\"2\"}"}""")
        // storage is asked for first; the press after the grant saves
        listOf("longpress http://127.0.0.1:18083/a.png", "tap 保存图片", "permission 0 ${Manifest.permission.WRITE_EXTERNAL_STORAGE} 0",
            "longpress http://127.0.0.1:18083/a.png", "tap 保存图片").forEach { host.step(it) }
        waitFor { out.toString().contains("保存成功") }
        // The save must go through the media store as a JPEG.
        assertTrue(out.toString(), out.toString().contains("media <- ") && out.toString().contains("mime_type=image/jpeg"))

        // The camera permission is granted, then the capture result hands the page
        // example/share.png as the photo.
        listOf("camera", "filechooser image/* capture", "permission 201 ${Manifest.permission.CAMERA} 0", "pageresult 101 -1 example/share.png").forEach { host.step(it) }
        val photo = ImageCaptureUtils.getInstance().photo
        assertTrue(out.toString(), out.toString().contains("web <- files [file://${photo.absolutePath}]"))
        // The photo file given to the page must hold exactly the served image's bytes.
        assertTrue(photo.readBytes().contentEquals(java.io.File("example/share.png").readBytes()))
    }

    @Test
    fun aFrameImageGivenWithoutAlphaIsDrawnOpaque() {
        val activity = Host().activity
        HWYBrowser.getInstance().openUrl(activity, "http://127.0.0.1:18083/page", HWYBrowser.LANDSCAPE,
            mapOf("frameImage" to mapOf<String, Any>("path" to "example/share.png")))
        val frame = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getParcelableExtra<HWYBrowserBG>("browserBG")!!
        // A frame image given without alpha must be drawn with alpha 1.
        assertEquals(1f, frame.alpha, 0f)
    }

    @Test
    fun anExpiredTokenShowsTheErrorInsteadOfThePage() {
        // A 401 token answer must stop the page from loading.
        token = """{"code":401,"msg":"token expired"}"""
        ProxyPool.getInstance().roleInfo.id = "9"
        val (_, browser) = open(Host(), """{\"openurl\":\"http://127.0.0.1:18083/page\",\"isCheckIdentity\":\"1\"}""")
        val layout = browser.browserLayout
        val texts = { (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<android.widget.TextView>().map { it.text.toString() } }
        // Waits for the error text with code -10000001 among the browser layout's direct TextView
        // children.
        waitFor { texts().any { it.contains("-10000001") } }
        assertTrue(texts().toString(), texts().any { it.contains("[-10000001]") })
        // No URL may have been loaded in the WebView.
        assertEquals(null, shadowOf(layout.webView).lastLoadedUrl)
        ProxyPool.getInstance().roleInfo.id = ""
    }
}
