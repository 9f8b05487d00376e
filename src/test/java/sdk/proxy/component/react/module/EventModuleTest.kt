package sdk.proxy.component.react.module

import com.GF.framework.RecordingComponent
import com.facebook.react.bridge.ReactApplicationContext
import example.GameApplication
import example.Host
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class EventModuleTest {

    @Test
    fun jsEventsReachTheComponentsAndTheGame() {
        val host = Host()
        val recorder = RecordingComponent.instance
        recorder.status = true
        recorder.calls.clear()
        val module = EventModule(ReactApplicationContext(RuntimeEnvironment.getApplication()))
        val out = ByteArrayOutputStream()
        val console = System.out
        System.setOut(PrintStream(out, true))
        try {
            module.eventHandle("doThing", "{\"uid\":\"7\"}")
            module.eventHandle("doRaw", "plain")
            module.callUnity("{\"eventName\":\"doLogin\"}")
            host.idle()
        } finally {
            System.setOut(console)
        }
        assertTrue(recorder.calls.toString(), recorder.calls.containsAll(listOf("doThing uid=7", "doRaw plain")))
        assertTrue(out.toString(), out.toString().contains("game <- SDKProxyManager.OnMsgFromSDKProxy: {\"eventName\":\"doLogin\"}"))
    }
}
