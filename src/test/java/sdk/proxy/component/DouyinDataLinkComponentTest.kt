package sdk.proxy.component

import example.GameApplication
import example.Host
import java.net.InetAddress
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class DouyinDataLinkComponentTest {

    @Test
    fun activationOnceThenLinksMilestonesAndLiveEvents() {
        // freshRn runs inside jsOut so startup output from the reset and both hosts is captured.
        val out = jsOut {
            freshRn()
            val host = Host()
            // The host feeds this link in as if the app were opened by it.
            host.step("link demo://game/jump_to_game?room=7")
            host.step("""js RnSdkModule saveAccount ["{\"uid\":\"1001\",\"pp\":\"p1\",\"token\":\"t1\"}",""]""")
            host.step("""js DouyinDataLinkModule roleLogin ["{\"uid\":\"1001\",\"roleId\":\"r1\"}"]""")
            host.step("""event {"eventName":"doDKStopLiveBroadcast","eventData":"{\"roomId\":\"9\"}"}""")
            // A second Host acts as the next start, which must not report activation again.
            Host()
        }
        // Splitting on the activation line gives at most two parts, meaning it appeared once or
        // not at all.
        assertTrue(out, out.split("douyin <- active").size <= 2)
        assertTrue(out, out.contains("douyin <- open url demo://game/jump_to_game?room=7 handled=true"))
        assertTrue(out, out.contains("douyin <- role login uid=1001 role=r1"))
        // The stop event reaches the channel with its eventData parsed into an object.
        assertTrue(out, out.contains("""thirdChannelSendEvent {"eventName":"doDKStopLiveBroadcast","eventData":{"roomId":"9"}}"""))
    }

    @Test
    fun aRefusedOrUnansweredReportOpensTheDebugPage() {
        val server = MockWebServer()
        // The first answer, code 0, serves the activation. The second, code 1001 with an
        // X-Tt-Logid header, serves the login-finish report.
        server.enqueue(MockResponse().setBody("""{"code":0}"""))
        server.enqueue(MockResponse().setHeader("X-Tt-Logid", "42").setBody("""{"code":1001,"message":"no app"}"""))
        server.start(InetAddress.getByName("127.0.0.1"), 18096)
        val out = jsOut {
            freshRn()
            val host = Host()
            host.step("""js RnSdkModule saveAccount ["{\"uid\":\"1001\",\"pp\":\"p1\",\"token\":\"t1\"}",""]""")
            host.step("""js DouyinDataLinkModule sdkLoginFinish ["{\"uid\":\"1001\"}"]""")
            // Shutting the server down before roleLogin makes that report fail to connect.
            server.shutdown()
            host.step("""js DouyinDataLinkModule roleLogin ["{\"uid\":\"1001\",\"roleId\":\"r1\"}"]""")
        }
        // the activation's code 0 opens no page
        val pages = out.lines().filter { it.startsWith("activity <- ") && it.contains("InterceptorActivity") }
        // Exactly two pages: the refused report and the failed one, in that order.
        assertEquals(out, 2, pages.size)
        assertTrue(pages[0], pages[0].contains("code=1001") && pages[0].contains("msg=no app") && pages[0].contains("logid=X-Tt-Logid: 42"))
        // The connection failure opens the page with status_code -1 and the report's path.
        assertTrue(pages[1], pages[1].contains("status_code=-1") && pages[1].contains("path=/osdk/datalink/report"))
    }
}
