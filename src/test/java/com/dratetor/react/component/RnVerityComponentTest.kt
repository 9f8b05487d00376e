/*
 * Tests the slide check. A doShowSlideCheck event shows it, a click on "Slide to verify" sends the
 * token to the verify server, and the game is told isCheckSuccess together with gtoken. Each
 * test's verify server listens on port 18080, either as a FileServer with a canned answer or as a
 * MockWebServer, and stop() frees the file server after each test.
 */
package com.dratetor.react.component

import com.dratetor.router.helper.ComponentHelper
import example.FileServer
import example.GameApplication
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.proxy.component.freshRn
import sdk.proxy.component.jsOut

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class RnVerityComponentTest {

    @Before
    fun reset() {
        freshRn()
    }

    @After
    fun stop() {
        FileServer.stop()
    }

    @Test
    fun theSlideCheckSendsTheTokenToTheVerifyServerAndTellsTheGameItsAnswer() {
        val host = Host()
        val out = jsOut {
            host.step("serve 18080 example/slide-ok.json")
            host.step("""event {"eventName":"doShowSlideCheck","eventData":"{\"gdata\":\"g1\"}"}""")
            host.step("click Slide to verify")
            host.step("sleep 300")
            // The second check gets a failing answer from the same port.
            host.step("serve 18080 example/slide-fail.json")
            host.step("""event {"eventName":"doShowSlideCheck","eventData":"{\"gdata\":\"g2\"}"}""")
            host.step("click Slide to verify")
            host.step("sleep 300")
        }
        assertTrue(out, out.contains("server <- POST /vc/client/slide/channel/hwy/check/token"))
        // The regex holds only if the passing answer with gtoken gt-201 comes before the failing
        // one with an empty gtoken.
        assertTrue(out, Regex("\"isCheckSuccess\":\"1\",\"gtoken\":\"gt-201\"[\\s\\S]*\"isCheckSuccess\":\"0\",\"gtoken\":\"\"").containsMatchIn(out))
    }

    @Test
    fun aVerifyServerThatRefusesFailsTheCheckOnce() {
        val server = MockWebServer().apply { enqueue(MockResponse().setResponseCode(500)) }
        // It is bound to the port the file servers use, so the verify call reaches this server,
        // which answers 500.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 18080)
        try {
            val host = Host()
            val out = jsOut {
                host.step("""event {"eventName":"doShowSlideCheck","eventData":"{\"gdata\":\"g3\"}"}""")
                host.step("click Slide to verify")
                host.step("sleep 300")
            }
            // Two pieces means exactly one failure answer, so a refused check is not answered
            // twice.
            assertEquals(out, 2, out.split("\"isCheckSuccess\":\"0\"").size)
        } finally {
            // finally frees the port even when the assertion fails.
            server.shutdown()
        }
    }

    @Test
    fun aCaptchaErrorFailsTheCheck() {
        val host = Host()
        val out = jsOut {
            host.step("""event {"eventName":"doShowSlideCheck","eventData":"{\"gdata\":\"g4\"}"}""")
            // secondVerify is called directly with "error" instead of through a click, and that
            // must fail the check.
            ComponentHelper.component<RnVerityComponent>()!!.secondVerify("error", "{}")
        }
        assertTrue(out, out.contains(""""isCheckSuccess":"0","gtoken":"""""))
    }

    @Test
    fun anImageIsValidOnlyWhenItExistsAndIsLargerThan50PxOnBothSides() {
        val host = Host()
        val out = jsOut {
            host.step("""js VerityModule isImageResourceValid ["ft_foundation_sdk_hide_pwd"]""")
            host.step("""js VerityModule isImageResourceValid ["no_such_image"]""")
        }
        // Three pieces means both names resolve false.
        assertTrue(out, out.split("isImageResourceValid resolve false").size == 3)
    }
}
