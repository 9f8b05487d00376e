/*
 * Checks the code-push component as seen through React Native's output. It covers the built-in
 * bundle unpacked at start, a forced patch downloaded from a MockWebServer and loaded at once, and
 * an optional patch applied only at the next start. jsOut captures what the SDK prints, and the
 * tests assert on lines such as the bundle path React Native loads. Because the patch is fetched
 * in the background, the tests poll the patch version or package.json with sleeps through the
 * host.
 */
package sdk.proxy.component

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import example.GameApplication
import example.Host
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class CodePushComponentTest {

    /**
     * Looked up anew on each access, since the component comes from the shared pool rather than
     * from the test's application.
     */
    private val codePush get() = ComponentPool.getInstance().getComponent(CodePushComponent::class.java.canonicalName) as CodePushComponent

    /**
     * freshRn runs both before and after each test because RnComponent's flags survive between
     * tests in the same process.
     */
    @Before
    @After
    fun reset() {
        freshRn()
    }

    @Test
    fun builtInBundleIsUnpackedAtStartAndReactNativeLoadsIt() {
        val started = jsOut { Host() }
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "IndexBundle")
        assertTrue(File(dir, "drawable-mdpi/bundle_placeholder.png").exists())
        // indexVersion.txt being non-empty shows the unpacking wrote its version marker alongside
        // the bundle and resources.
        assertTrue(File(dir, "indexVersion.txt").readText().isNotEmpty())
        assertTrue(started, started.contains("rn <- load bundle " + File(dir, "index.android.bundle").absolutePath))
        // An empty patch version means no patch is installed yet.
        assertEquals("", codePush.getPatchVersionCode())
    }

    @Test
    fun forcedPatchIsDownloadedInstalledAndReactNativeRestartsOnIt() {
        val server = MockWebServer()
        // Only one response is queued, so the component may fetch the patch once.
        server.enqueue(MockResponse().setBody(Buffer().write(File("example/patch.tar").readBytes())))
        server.start()
        val host = Host()
        host.step("""event {"eventName":"useRGX","eventData":"1"}""")
        // mod "1" asks for a forced update. resendEvents lists events JS should receive again
        // after the restart, here doLogin.
        val update = """{"patchCode":"3","mod":"1","patchUrl":"${server.url("/patch_3.tar")}","resendEvents":[{"eventName":"doLogin"}]}"""
        val restarted = jsOut {
            // The update JSON travels as a single string inside a JSON array, the form the JS
            // bridge call takes.
            host.step("js CodePushModule update " + org.json.JSONArray().put(update))
            // Polls at most 100 times at 50 ms, about five seconds, then sleeps once more so the
            // restart's output is captured.
            repeat(100) { if (codePush.getPatchVersionCode() != "3") host.step("sleep 50") }
            host.step("sleep 50")
        }
        assertEquals("3", codePush.getPatchVersionCode())
        val patched = File(RuntimeEnvironment.getApplication().filesDir, "CodePush/CodePushBundles/patch_3/index.android.bundle")
        assertTrue(restarted, restarted.contains("rn <- load bundle " + patched.absolutePath))
        assertTrue(restarted, restarted.contains("""js <- emit sendEvent {"eventName":"doLogin"}"""))
        assertTrue(restarted, restarted.contains("""js <- emit sendEvent {"eventName":"doInitAgain""""))
        val project = ProxyPool.getInstance().projectInfo
        // The download is expected to carry a User-Agent built from the project's title, extra
        // sign and pack tab type. takeRequest returns that one request.
        assertEquals(project.appTitle + project.extraSign + "/" + project.parsePackTabType(), server.takeRequest().getHeader("User-Agent"))
        server.shutdown()
    }

    @Test
    fun optionalPatchWaitsForTheNextStart() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody(Buffer().write(File("example/patch.tar").readBytes())))
        server.start()
        val host = Host()
        // mod "0" makes the patch optional, so it is stored but the running bundle stays.
        val update = """{"patchCode":"4","mod":"0","patchUrl":"${server.url("/patch_4.tar")}"}"""
        val answered = jsOut {
            host.step("js CodePushModule update " + org.json.JSONArray().put(update))
            // package.json under CodePush appears once the patch is saved, so the loop waits on it
            // instead of the patch version, which stays empty.
            repeat(100) { if (!File(RuntimeEnvironment.getApplication().filesDir, "CodePush/package.json").exists()) host.step("sleep 50") }
            host.step("sleep 50")
        }
        assertTrue(answered, answered.contains("""js <- emit codePushEvent {"eventName":"sendInitSuccessEvent"}"""))
        // No destroyed-instance line shows React Native was not restarted.
        assertTrue(answered, !answered.contains("rn <- instance destroyed"))
        assertEquals("", codePush.getPatchVersionCode())
        // Calling attachBaseContext again acts as the next start, which is when the stored
        // optional patch takes effect.
        codePush.attachBaseContext(RuntimeEnvironment.getApplication())
        assertEquals("4", codePush.getPatchVersionCode())
        assertTrue(codePush.getJsBundleFile("index.android").endsWith("CodePush/CodePushBundles/patch_4/index.android.bundle"))
        server.shutdown()
    }
}
