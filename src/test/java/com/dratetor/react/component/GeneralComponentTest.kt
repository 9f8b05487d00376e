/*
 * Tests GeneralComponent's events: the in-app browser, persistent key-values, jump params read
 * from a deep link, screen captures and permissions. System.out is captured before each test and
 * restored after, and every check searches that text for the event line sent back to the game.
 * Events go through Host.step, except in the browser test, which sends directly to SDKProxyManager
 * and waits on the dispatcher and main looper itself.
 */
package com.dratetor.react.component

import android.content.Intent
import android.net.Uri
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.utils.Params
import com.obbedex.common.webview.FTWebviewActivity
import example.GameApplication
import example.Host
import java.io.ByteArrayOutputStream
import java.io.PrintStream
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class GeneralComponentTest {
    private val out = ByteArrayOutputStream()
    private val old = System.out

    @Before
    fun capture() = System.setOut(PrintStream(out, true))

    @After
    fun restore() = System.setOut(old)

    @Test
    fun browserClosesToTheGameStoreKeepsValuesAndJumpParamsComeFromTheLink() {
        val host = Host()
        // sent without the host's idle, which would show the page itself
        com.GF.framework.SDKProxyManager.SendToSDKProxy("""{"eventName":"doOpenBrowser","eventData":"{\"openUrl\":\"http://127.0.0.1/p\",\"orientation\":\"0\",\"themeColor\":\"#3366FF\",\"canBackKey\":\"1\"}"}""")
        // awaitIdle lets the event finish, and idling the main looper then lets the activity start
        // be recorded.
        com.dratetor.session.Dispatcher.awaitIdle()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The started intent is built into the web page activity to check the URL it loads.
        // Pausing it through to destroy closes it, which must send doCloseBrowser with code "100".
        val page = Robolectric.buildActivity(FTWebviewActivity::class.java, intent).setup()
        assertEquals("http://127.0.0.1/p", shadowOf(page.get().webView).lastLoadedUrl)
        page.pause().stop().destroy()
        assertTrue(out.toString().contains(""""code":"100","obj":{}},"eventName":"doCloseBrowser""""))

        // setData followed by getData for the same key returns the stored "7" as backValue.
        host.step("""event {"eventName":"doPersistentData","eventData":"{\"opreation\":\"setData\",\"keyStr\":\"level\",\"valueStr\":\"7\"}"}""")
        host.step("""event {"eventName":"doPersistentData","eventData":"{\"opreation\":\"getData\",\"keyStr\":\"level\"}"}""")
        assertTrue(out.toString().contains(""""obj":{"backValue":"7"}"""))

        // ftJumpApp is Base64 of "id=1&n=x%20y"
        host.step("link demo://web_to_game?ftJumpApp=aWQ9MSZuPXglMjB5")
        host.step("""event {"eventName":"doGetFtJumpAppParams","eventData":"{}"}""")
        // The params come back as a JSON object, with the percent-escaped space turned back into a
        // space.
        assertTrue(out.toString().contains(""""code":"100","obj":{"id":"1","n":"x y"}},"eventName":"doGetFtJumpAppParams""""))
    }

    @Test
    fun aBrokenJumpLinkOrAMissingAppThrowsNothing() {
        val host = Host()
        val general = ComponentHelper.component<GeneralComponent>()!!
        // A link whose ftJumpApp value is not valid Base64 must not throw.
        general.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("demo://web_to_game?ftJumpApp=@@")))
        // Base64 of "id=1&n=50%"
        general.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("demo://web_to_game?ftJumpApp=aWQ9MSZuPTUwJQ==")))
        host.step("""event {"eventName":"doGetFtJumpAppParams","eventData":"{}"}""")
        // Only id survives. The pair whose value ends in a lone percent sign is left out, and the
        // rest of the link is still read.
        assertTrue(out.toString().contains(""""code":"100","obj":{"id":"1"}},"eventName":"doGetFtJumpAppParams""""))
        // checkActivities(true) makes starting an activity that nothing handles throw, so this
        // checks that doLaunchApp copes with an unknown scheme.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        general.doLaunchApp(Params().apply { set("launchUrl", "nosuchapp://open") })
    }

    @Test
    fun aScreenCaptureIsSavedToTheGalleryAndAMissingTypeFails() {
        val host = Host()
        host.step("""event {"eventName":"doScreenCapture","eventData":"{\"url\":\"example/browser/shot.png\"}"}""")
        // The png capture is written under DCIM/ and answered with code "100", while the html file
        // gets "101".
        assertTrue(out.toString().contains("relative_path=DCIM/"))
        assertTrue(out.toString().contains(""""code":"100","obj":{}},"eventName":"doScreenCapture""""))
        host.step("""event {"eventName":"doScreenCapture","eventData":"{\"url\":\"example/browser/page.html\"}"}""")
        assertTrue(out.toString().contains(""""code":"101","obj":{}},"eventName":"doScreenCapture""""))
    }

    @Test
    fun jsHearsThePermissionAnswerAndTheReturnFromTheSettingsPage() {
        sdk.proxy.component.freshRn()
        val host = Host()
        host.step("""js GeneralModule requestPermission [["android.permission.RECORD_AUDIO"]]""")
        host.step("permission 77 android.permission.RECORD_AUDIO -1")
        // The step answers the request with -1, which is a denial in Android's grant results, and
        // JS hears sdk_permission_event 1.
        assertTrue(out.toString(), out.toString().contains("js <- emit sdk_permission_event 1"))
        host.step("js GeneralModule goAppDetailPage")
        assertTrue(out.toString().contains("activity <- android.settings.APPLICATION_DETAILS_SETTINGS package:"))
        host.step("life pause")
        host.step("life resume")
        // Going to the settings page and coming back, seen as a pause then a resume, makes JS hear
        // sdk_permission_event 3.
        assertTrue(out.toString().contains("js <- emit sdk_permission_event 3"))
    }
}
