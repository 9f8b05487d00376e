package sdk.proxy.component

import android.view.ViewGroup
import com.GF.framework.SDKProxyManager
import com.dratetor.router.pool.ComponentPool
import com.facebook.react.ReactRootView
import example.GameApplication
import example.Host
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** What JS received (printed by the React Native stand-in) while block ran */
fun jsOut(block: () -> Unit): String {
    val out = System.out
    val buffer = ByteArrayOutputStream()
    System.setOut(PrintStream(buffer, true))
    try {
        block()
    } finally {
        System.setOut(out)
    }
    return buffer.toString().also { print(it) }
}

/** The SDK's RnComponent, back to a process's first start (it outlives each test's application) */
fun freshRn(): RnComponent {
    val rn = ComponentPool.getInstance().getComponent(RnComponent::class.java.canonicalName) as RnComponent
    listOf("isStartTask", "isRNStarted", "isSendUseRGX", "useRGX", "isSetRnRunningState", "isSDKGetConfig")
        .forEach { ReflectionHelpers.setField(rn, it, false) }
    ReflectionHelpers.getField<MutableMap<String, String>>(rn, "forwardEvents").clear()
    return rn
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class RnComponentTest {

    @Before
    fun reset() {
        freshRn()
    }

    @Test
    fun reactNativeStartsWithTheGameAndFollowsItsActivity() {
        lateinit var host: Host
        val started = jsOut { host = Host() }
        assertTrue(started, started.contains("rn <- modules [CodePushModule, YcModule, GetInformationModule"))
        assertTrue(started, started.contains("js <- AppRegistry.runApplication main"))
        val content = host.activity.findViewById<ViewGroup>(android.R.id.content)
        assertTrue((0 until content.childCount).any { content.getChildAt(it) is ReactRootView })
        assertTrue(jsOut { host.step("life pause") }.contains("rn <- host pause GameActivity"))
    }

    @Test
    fun gameEventsValuesAndReadsReachJs() {
        val host = Host()
        host.step("""event {"eventName":"useRGX","eventData":"1"}""")
        val sent = jsOut {
            host.step("""event {"eventName":"doLogin","eventData":"{}"}""")
            host.step("set PreStatus 2")
            host.step("""js GetInformationModule putInfo ["lang","en"]""")
        }
        assertTrue(sent, sent.contains("""js <- emit sendEvent {"eventName":"doLogin","eventData":"{}"}"""))
        assertTrue(sent, sent.contains("""js <- emit setValue {"key":"PreStatus","value":"2"}"""))
        assertEquals("en", SDKProxyManager.GetSDKValue("lang"))
    }
}
