/*
 * Exercises the privacy policy dialog and splash at game start against a local policy server. It
 * covers whether the bundled or the downloaded policy shows, and what agreeing or refusing does to
 * SDK init and the readyInitCrashReport flag. It also covers how a stored policy and a changed one
 * carry over between starts, and how a logout brings the policy back before login. @Before resets
 * the splash component and captures System.out; @After restores the stream and stops the file
 * server, so one test's served content does not reach the next. Assertions read the printed
 * output, the ft_sdk_info preferences and the latest dialog.
 */
package sdk.proxy.component

import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.GF.framework.SDKProxyManager
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.extra.gen.component.splashComponent
import example.FileServer
import example.GameApplication
import example.Host
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The privacy policy and the splash at the game's start (policy server on 127.0.0.1:18085, sdk.xml) */
@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class SplashComponentTest {
    private val out = ByteArrayOutputStream()
    private val old = System.out
    /**
     * A getter, so each access reads the preferences' current values.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("ft_sdk_info", Context.MODE_PRIVATE)
    /**
     * Everything printed since capture or the last out.reset().
     */
    private val printed get() = out.toString()

    /** The text of the policy dialog on screen, null when none shows */
    private val policy: String?
        get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            ?.findViewById<TextView>(com.splash.policy.R.id.policy_content_txt)?.text?.toString()

    @Before
    fun capture() {
        // as when an earlier game activity ended
        splashComponent.onDestroy()
        System.setOut(PrintStream(out, true))
    }

    @After
    fun restore() {
        System.setOut(old)
        FileServer.stop()
    }

    @Test
    fun withTheServerDownTheOwnCopyShowsAndOnlyAgreeingLetsTheGameStart() {
        val host = Host(agreePolicy = false)
        // With nothing served on the policy port the bundled policy text shows, and no channel SDK
        // init is printed before consent.
        assertTrue(policy, policy!!.startsWith("欢迎来到游戏。请你在使用前仔细阅读《用户协议》和《隐私政策》"))
        assertFalse(printed.contains("douyin <- init"))
        assertEquals("0", SDKProxyManager.GetSDKValue("readyInitCrashReport"))
        // a policy's name in the text opens its page
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(com.splash.policy.R.id.policy_content_txt)
        (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java)[0].onClick(text) }
        // The first clickable span in the text is the user agreement; its page URL is passed as
        // the url extra.
        assertEquals("http://127.0.0.1:18085/user.html", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("url"))

        // Refusing only shows a toast; no policyResult is sent, so the game stays waiting.
        host.step("tap 不同意")
        assertEquals("需要您同意后，我们才可以为您提供服务~", ShadowToast.getTextOfLatestToast())
        assertFalse(printed.contains("policyResult"))

        host.step("tap 同意")
        assertTrue(printed.contains("douyin <- init"))
        assertTrue(printed.contains(""""code":"100","obj":{}},"eventName":"policyResult""""))
        assertEquals("1", SDKProxyManager.GetSDKValue("readyInitCrashReport"))
    }

    @Test
    fun aPolicyThatCouldNotBeShownIsAskedForAgainAtTheNextStart() {
        // a JSON answer without the device's language section
        FileServer.serve("18085 example/datalink/ok.json")
        val host = Host(agreePolicy = false)
        // The sleep gives the policy request time to finish; with no usable section the game still
        // gets policyResult, but the crash report flag stays 0.
        host.step("sleep 300")
        assertTrue(printed.contains(""""eventName":"policyResult""""))
        assertEquals("0", SDKProxyManager.GetSDKValue("readyInitCrashReport"))

        // With a proper policy served now, the next activity start must ask again, since consent
        // was never given.
        FileServer.serve("18085 example/policy")
        host.step("start example.GameActivity")
        host.step("sleep 300")
        assertTrue(policy, policy!!.startsWith("欢迎来到游戏。本版（2026年12月）"))
    }

    @Test
    fun theDownloadedPolicyIsReusedAtTheNextStartAndAChangeShowsAtTheOneAfter() {
        FileServer.serve("18085 example/policy")
        val host = Host()
        // The downloaded policy is stored under nativeJsonKeyName; the check looks for text that
        // only this version contains.
        assertTrue(prefs.getString("nativeJsonKeyName", "")!!.contains("2026年12月"))

        FileServer.serve("18085 example/policy-update.json")
        // Clears the captured output so the next policyResult check concerns only this start.
        out.reset()
        host.step("start example.GameActivity")
        assertTrue(printed.contains(""""eventName":"policyResult""""))
        host.step("sleep 300")
        // The changed policy is not shown at this start: the stored copy is used, and
        // localUpdateLabel marks the pending update.
        assertEquals(null, policy)
        assertTrue(prefs.getBoolean("localUpdateLabel", false))

        host.step("start example.GameActivity")
        host.step("sleep 300")
        // The start after that shows the updated text.
        assertTrue(policy, policy!!.startsWith("我们在2027年1月再次更新了"))
    }

    @Test
    fun theSplashClosesOnceBothAreDoneAndALogoutBringsThePolicyBackBeforeLogin() {
        val host = Host()
        // This close comes before the splash has finished, so no sdkSplashFinished is printed yet.
        host.step("""event {"eventName":"u3dCloseSplash","eventData":""}""")
        assertFalse(printed.contains("sdkSplashFinished"))
        host.step("sleep 1200")
        host.step("""event {"eventName":"u3dCloseSplash","eventData":""}""")
        // Split count minus one counts occurrences: exactly one sdkSplashFinished, although
        // u3dCloseSplash came twice.
        assertEquals(1, printed.split(""""eventName":"sdkSplashFinished"""").size - 1)
        // a failed splash whose SDK gives no message
        splashComponent.splashResult(false, null)

        // The game can ask for both policy URLs and then reopen the dialog; refusing there answers
        // doOpenPolicyPage with code 101.
        host.step("""event {"eventName":"doShowPrivacyPage","eventData":""}""")
        assertTrue(printed.contains(""""obj":{"userAgreement":"http://127.0.0.1:18085/user.html","privacyPolicy":"http://127.0.0.1:18085/privacy.html"}"""))
        host.step("""event {"eventName":"doOpenPolicyPage","eventData":"{}"}""")
        host.step("sleep 300")
        host.step("tap 不同意")
        assertTrue(printed.contains(""""code":"101","obj":{}},"eventName":"doOpenPolicyPage""""))

        // the channel's logout, then the login's hook, as the hwy CN channel's JS module sends them
        ChannelHelper.sdkLogoutFinish()
        // After logout the stored status is 1 and the login hook returns 1, which brings the
        // dialog back; agreeing then stores 0 again.
        assertEquals("1", prefs.getString("logoutStatus", ""))
        assertEquals("1", Proxyer.getInstance().eventHandler("before_doLogin"))
        host.step("sleep 300")
        host.step("tap 同意")
        assertEquals("0", prefs.getString("logoutStatus", ""))
    }

    @Test
    @Config(qualifiers = "land")
    fun aPolicyRefusedBeforeLoginGivesTheDensityBack() {
        val host = Host()
        // The density is read before the policy dialog comes back and must be the same after
        // refusing it.
        val dpi = host.activity.resources.configuration.densityDpi
        ChannelHelper.sdkLogoutFinish()
        Proxyer.getInstance().eventHandler("before_doLogin")
        host.step("sleep 300")
        host.step("tap 不同意")
        assertEquals(dpi, host.activity.resources.configuration.densityDpi)
    }
}
