/*
 * Checks RnComponent, React Native's bridge to the game. The shared helpers jsOut and freshRn are
 * also used by other test files. jsOut swaps System.out for a buffer while a block runs and
 * returns what was printed. freshRn uses reflection to reset RnComponent's flags, forwarded events
 * and switched-on components, since the component survives between tests. The tests start a Host
 * and send game events, values and lifecycle steps. They then read the captured lines to see what
 * reached JS, the screen or the stored device ids.
 */
package sdk.proxy.component

import android.view.ViewGroup
import com.GF.framework.SDKProxyManager
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.utils.Params
import com.jalvivel.foundation.bean.AppInfoData
import com.facebook.react.ReactRootView
import example.GameApplication
import example.Host
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import sdk.proxy.component.provider.FtProvider
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** What the SDK printed while block ran (what JS, the game and the screen received), echoed to the console */
fun jsOut(block: () -> Unit): String {
    // The current stream is kept so the finally block can restore it.
    val out = System.out
    val buffer = ByteArrayOutputStream()
    // Autoflush sends each print straight into the buffer.
    System.setOut(PrintStream(buffer, true))
    try {
        block()
    } finally {
        System.setOut(out)
    }
    // Echoed only after the stream is restored, so the captured text also reaches the console.
    return buffer.toString().also { print(it) }
}

/**
 * The SDK's RnComponent back to a process's first start, in native mode with the components it
 * switches on (it outlives each test's application).
 */
fun freshRn(): RnComponent {
    // The component comes from the shared pool, so resetting it affects every later test.
    val rn = ComponentPool.getInstance().getComponent(RnComponent::class.java.canonicalName) as RnComponent
    // Each named flag is set to false by reflection, bringing the component back to a first start.
    listOf("isStartTask", "isRNStarted", "isSendUseRGX", "useRGX", "isSetRnRunningState", "isSDKGetConfig", "mIsUseDeveloperSupport")
        .forEach { ReflectionHelpers.setField(rn, it, false) }
    // Clears the event map that otherwise carries over into the next test.
    ReflectionHelpers.getField<MutableMap<String, String>>(rn, "forwardEvents").clear()
    // Every component title listed is switched back on. A title with no component is skipped.
    ReflectionHelpers.getField<Array<String>>(rn, "listComponents").forEach { ComponentHelper.getComponentByTitle(it)?.status = true }
    return rn
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class RnComponentTest {

    @Before
    @After
    fun reset() {
        freshRn()
    }

    @Test
    fun reactNativeStartsWithTheGameAndFollowsItsActivity() {
        lateinit var host: Host
        val started = jsOut { host = Host() }
        // first throws if no line starts with the modules prefix, failing the test.
        val modules = started.lines().first { it.startsWith("rn <- modules") }
        listOf("CodePushModule", "YcModule", "GetInformationModule").forEach { assertTrue(modules, modules.contains(it)) }
        assertTrue(started, started.contains("js <- AppRegistry.runApplication main"))
        val content = host.activity.findViewById<ViewGroup>(android.R.id.content)
        // React Native's root view must be placed in the activity's content view.
        assertTrue((0 until content.childCount).any { content.getChildAt(it) is ReactRootView })
        assertTrue(jsOut { host.step("life pause") }.contains("rn <- host pause GameActivity"))
    }

    @Test
    fun gameEventsValuesAndReadsReachJs() {
        val host = Host()
        // useRGX "1" comes first so the later event and value are emitted to JS.
        host.step("""event {"eventName":"useRGX","eventData":"1"}""")
        val sent = jsOut {
            host.step("""event {"eventName":"doLogin","eventData":"{}"}""")
            host.step("set PreStatus 2")
            host.step("""js GetInformationModule putInfo ["lang","en"]""")
        }
        assertTrue(sent, sent.contains("""js <- emit sendEvent {"eventName":"doLogin","eventData":"{}"}"""))
        assertTrue(sent, sent.contains("""js <- emit setValue {"key":"PreStatus","value":"2"}"""))
        // A value put from JS must be readable by the game through GetSDKValue.
        assertEquals("en", SDKProxyManager.GetSDKValue("lang"))
    }

    @Test
    fun gameSwitchesToReactNativeAndBufferedEventsReplay() {
        val host = Host()
        host.step("""event {"eventName":"setLanguage","eventData":"{\"language\":\"en\"}"}""")
        // Both are sent before useRGX, so they are held until the switch replays them.
        host.step("set PreStatus 1")
        val replay = jsOut { host.step("""event {"eventName":"useRGX","eventData":"1"}""") }
        assertTrue(replay, replay.contains("""js <- emit sendEvent {"eventName":"setLanguage""""))
        assertTrue(replay, replay.contains("""js <- emit setValue {"key":"PreStatus","value":"1"}"""))
        // Switching to React Native turns RnGetInformationComponent off.
        assertFalse(ComponentHelper.getComponentByTitle(RnGetInformationComponent::class.java.canonicalName)!!.status)
        assertEquals("1", AppInfoData.isOpenRNMode)
        host.step("""event {"eventName":"useRGX","eventData":"0"}""")
        // Sending useRGX "0" later does not undo isOpenRNMode.
        assertEquals("1", AppInfoData.isOpenRNMode)
    }

    @Test
    fun aCocosOnCreateAfterTheActivitysStartsReactNativeOnce() {
        val host = Host()
        // freshRn after Host clears the flags this start set, so the onCreate below runs as a
        // first start.
        val rn = freshRn()
        ReflectionHelpers.setField(rn, "useRGX", true)
        // a new host, whose context is not built yet
        ReflectionHelpers.setField(rn, "mReactNativeHost", null)
        val out = jsOut {
            rn.onCreate(host.activity, Params())
            rn.controllEvent("""{"eventName":"onCreate","eventData":"{\"activity\":\"PublishActivity\"}"}""")
            // idle lets any posted resume run before the output is read.
            host.idle()
        }
        // Exactly one resume line, so the two onCreate paths do not both start React Native.
        assertEquals(out, 1, out.lines().count { it.startsWith("rn <- host resume") })
    }

    @Test
    fun gameExitReachesJsAndDeviceIdsAreStoredOnce() {
        val host = Host()
        host.step("""event {"eventName":"useRGX","eventData":"1"}""")
        assertTrue(jsOut { ChannelHelper.exitGame() }.contains("""js <- emit sendEvent {"eventName":"doExit"}"""))
        val app = RuntimeEnvironment.getApplication()
        // Reads the provider sorted by fKey, each row as key=value.
        fun stored() = app.contentResolver.query(FtProvider.uri(app), null, null, null, "fKey")!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) + "=" + c.getString(1) else null }.toList()
        }
        ComponentEventHelper.eventHandler("after_doinit", "")
        val first = stored()
        // After doinit the stored keys, in order, are gaid, mac and uniqueId.
        assertEquals(listOf("gaid", "mac", "uniqueId"), first.map { it.substringBefore("=") })
        // No stored value equals the plain unique id.
        assertFalse(first.any { it.endsWith("=" + AppInfoData.getUniqueId()) })
        ComponentEventHelper.eventHandler("after_doinit", "")
        // A second after_doinit leaves the rows unchanged.
        assertEquals(first, stored())
    }

    @Test
    fun developerTogglesChangeWhatReactNativeLoads() {
        val host = Host()
        ComponentEventHelper.eventHandler("useDeveloperSupport", "1")
        ComponentEventHelper.eventHandler("setDevelopMainModule", "devMain")
        // replaceBundles rebuilds React Native, which now loads from the dev server and runs
        // devMain.
        val rebuilt = jsOut { ComponentEventHelper.eventHandler("replaceBundles", "[]"); host.idle() }
        assertTrue(rebuilt, rebuilt.contains("rn <- load bundle dev server (index)"))
        assertTrue(rebuilt, rebuilt.contains("js <- AppRegistry.runApplication devMain"))
        // After setSDKConfig the doInit event must be emitted to JS.
        ComponentEventHelper.eventHandler("setSDKConfig", true)
        val init = jsOut { host.step("""event {"eventName":"doInit","eventData":"{}"}""") }
        assertTrue(init, init.contains("""js <- emit sendEvent {"eventName":"doInit""""))
    }
}
