/*
 * Runs the GMEModule voice bridge through JS commands sent by Host.step and checks its replies.
 * jsOut captures the promise results and emitted events sent back to JS, together with the calls
 * passed on to the voice engine, all in one text that the test searches.
 */
package com.tencent.gme

import example.GameApplication
import example.Host
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.proxy.component.freshRn
import sdk.proxy.component.jsOut

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class GMEModuleTest {

    @Before
    fun reset() {
        // Resets the React Native side before each test, so one test's module state does not carry
        // into the next.
        freshRn()
    }

    @Test
    fun jsInitialisesEntersAndLeavesAVoiceRoomAndAnInitErrorRejects() {
        val host = Host()
        // unInit first, so the first init below starts from an uninitialised module.
        host.step("js GMEModule unInit")
        // The first init, with "demo", is rejected with 1004. The next one resolves 0, and
        // repeating it with the same arguments resolves 1003.
        val out = jsOut {
            listOf(
                """js GMEModule init ["demo","10001"]""",
                """js GMEModule init ["1400000000","10001"]""",
                """js GMEModule init ["1400000000","10001"]""",
                """js GMEModule enterRoom ["r1",1,"0aff"]""",
                "js GMEModule enableMic [true]",
                "js GMEModule enableSpeaker [true]",
                "js GMEModule exitRoom"
            ).forEach { host.step(it) }
        }
        assertTrue(out, out.contains("js <- GMEModule.init reject 1004 Init SDK error"))
        assertTrue(out, out.contains("js <- GMEModule.init resolve 0\n"))
        assertTrue(out, out.contains("js <- GMEModule.init resolve 1003"))
        // The auth argument reaches the engine as bytes, and the line reports their count.
        assertTrue(out, out.contains("gme <- EnterRoom r1 type 1 auth 2 bytes"))
        assertTrue(out, out.contains("""js <- emit GMEOnEvent {"eventType":"ITMG_MAIN_EVENT_TYPE_ENTER_ROOM","data":{"result":0"""))
        assertTrue(out, out.contains("gme <- EnableMic true\ngme <- EnableSpeaker true"))
        assertTrue(out, out.contains("""js <- emit GMEOnLog {"logText":"ExitRomm success"}"""))
        assertTrue(out, out.contains("""js <- emit GMEOnEvent {"eventType":"ITMG_MAIN_EVENT_TYPE_EXIT_ROOM""""))
    }
}
