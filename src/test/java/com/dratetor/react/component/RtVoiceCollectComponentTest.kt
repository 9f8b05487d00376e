/*
 * Checks the voice bridge. Game voice events and the activity state reach JS as
 * thirdChannelSendEvent, GME pauses with the activity only once initialised, and analytics are
 * posted to the URL JS gives.
 */
package com.dratetor.react.component

import example.GameApplication
import example.Host
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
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
class RtVoiceCollectComponentTest {

    @Before
    fun reset() {
        freshRn()
    }

    @Test
    fun theGamesVoiceEventsAndTheAppsStateGoToJs() {
        val host = Host()
        val out = jsOut {
            host.step("""event {"eventName":"doEnterRoom","eventData":"{\"roomId\":\"r1\"}"}""")
            host.step("""event {"eventName":"doExitRoom","eventData":""}""")
            host.step("life stop")
        }
        assertTrue(out, out.contains("""js <- emit thirdChannelSendEvent {"eventName":"doEnterRoom","eventData":{"roomId":"r1"}}"""))
        // An empty eventData is left out of the forwarded event, and a stopped activity is sent as
        // doAppState with "background".
        assertTrue(out, out.contains("""js <- emit thirdChannelSendEvent {"eventName":"doExitRoom"}"""))
        assertTrue(out, out.contains("""js <- emit thirdChannelSendEvent {"eventName":"doAppState","eventData":"background"}"""))
    }

    @Test
    fun gmePausesWithTheActivityOnceInitialisedAndAnalyticsArePosted() {
        val host = Host()
        // After unInit the pause must not reach GME; after init the next pause must.
        host.step("js GMEModule unInit")
        assertTrue(!jsOut { host.step("life pause") }.contains("gme <- Pause"))
        // The activity is resumed again before init, so the second pause comes from a resumed
        // activity.
        host.step("life resume")
        host.step("""js GMEModule init ["1400000000","10001"]""")
        assertTrue(jsOut { host.step("life pause") }.contains("gme <- Pause"))
        // use shuts the server down even when the assertion fails.
        MockWebServer().use { server ->
            server.start()
            host.step("""js RtVoiceCollectModule uploadAnalytics ["${server.url("/voice")}","{\"rtt\":20}"]""")
            val request = server.takeRequest(5, TimeUnit.SECONDS)!!
            // Method, path and body are joined into one string, so a single assertion checks that
            // the JSON is posted exactly as given.
            assertEquals("POST /voice {\"rtt\":20}", "${request.method} ${request.path} ${request.body.readUtf8()}")
        }
    }
}
