/*
 * Checks how EventModule routes calls from JS. eventHandle delivers events to RecordingComponent.
 * callUnity sends messages to the game until setJointDebuggingPlatform turns them into a JS emit.
 * onProxyToGame reaches the game only under enterType 0. RecordingComponent.instance is shared, so
 * its status and calls are reset before use.
 */
package sdk.proxy.component.react.module

import com.GF.framework.RecordingComponent
import com.dratetor.router.pool.ProxyPool
import com.facebook.react.bridge.ReactApplicationContext
import example.GameApplication
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import sdk.proxy.component.freshRn
import sdk.proxy.component.jsOut

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class EventModuleTest {


    @Test
    fun jsEventsReachTheComponentsAndTheGame() {
        freshRn()
        val host = Host()
        val recorder = RecordingComponent.instance
        recorder.status = true
        recorder.calls.clear()
        val module = EventModule(ReactApplicationContext(RuntimeEnvironment.getApplication()))
        val out = jsOut {
            module.eventHandle("doThing", "{\"uid\":\"7\"}")
            // Data that is not JSON is passed on unchanged and recorded as doRaw plain.
            module.eventHandle("doRaw", "plain")
            module.callUnity("{\"eventName\":\"doLogin\"}")
            // From here on, callUnity messages are emitted to JS under JointDebuggingPlatform; the
            // earlier doLogin never is.
            module.setJointDebuggingPlatform()
            module.callUnity("{\"eventName\":\"doLogout\"}")
            host.idle()
        }
        assertTrue(recorder.calls.toString(), recorder.calls.containsAll(listOf("doThing uid=7", "doRaw plain")))
        assertTrue(out, out.contains("game <- SDKProxyManager.OnMsgFromSDKProxy: {\"eventName\":\"doLogin\"}"))
        assertTrue(out, out.contains("js <- emit JointDebuggingPlatform {\"eventName\":\"doLogout\"}"))
        assertFalse(out, out.contains("JointDebuggingPlatform {\"eventName\":\"doLogin\"}"))
    }

    @Test
    fun aCocosGameGetsJsEventsOnItsGlThreadAndAUnityGameDoesNot() {
        Host()
        val module = EventModule(ReactApplicationContext(RuntimeEnvironment.getApplication()))
        val projectInfo = ProxyPool.getInstance().projectInfo
        // Under the default enterType nothing is printed for the game.
        assertEquals("", jsOut { module.onProxyToGame("onPay", "{\"code\":1}") })
        // enterType is shared project state, so the finally block puts back 1 for the tests that
        // follow.
        projectInfo.enterType = 0
        try {
            val out = jsOut {
                module.onProxyToGame("onPay", "{\"code\":1}")
                module.onProxyToGameSafe("onLogin", "plain")
            }
            // Both onProxyToGame and onProxyToGameSafe print a lua call with the data as its
            // argument, in call order.
            assertEquals("game <- lua onPay({\"code\":1})\ngame <- lua onLogin(plain)\n", out)
        } finally {
            projectInfo.enterType = 1
        }
    }
}
