/*
 * Checks that the customer-service event opens a web page activity at the given URL, and that
 * destroying that page sends doCloseSmartService with code 100 to the game. Output printed to
 * System.out is captured into a buffer and put back in finally, so later tests print normally.
 */
package sdk.proxy.component

import com.GF.framework.SDKProxyManager
import com.dratetor.session.Dispatcher
import com.obbedex.common.webview.FTWebviewActivity
import example.GameApplication
import example.Host
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class SmartServiceComponentTest {

    @Test
    fun serviceOpensItsPageAndClosingTellsTheGame() {
        Host()
        val out = ByteArrayOutputStream()
        val old = System.out
        System.setOut(PrintStream(out, true))
        try {
            SDKProxyManager.SendToSDKProxy("""{"eventName":"event_open_customer_url","eventData":"{\"customer_service_url\":\"http://127.0.0.1/cs\",\"customer_theme_color\":\"#FF2F00\",\"canBackKey\":\"1\"}"}""")
            // Waiting for the Dispatcher to go idle and then running the main looper lets the
            // event's work finish before the started activity is read.
            Dispatcher.awaitIdle()
            ShadowLooper.idleMainLooper()
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            val page = Robolectric.buildActivity(FTWebviewActivity::class.java, intent).setup()
            assertEquals("http://127.0.0.1/cs", shadowOf(page.get().webView).lastLoadedUrl)
            // Taking the page through pause, stop and destroy is what has to produce the close
            // report checked next.
            page.pause().stop().destroy()
            assertTrue(out.toString().contains(""""code":"100","obj":{}},"eventName":"doCloseSmartService""""))
        } finally {
            System.setOut(old)
        }
    }
}
