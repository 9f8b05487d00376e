/*
 * Checks that the cls component starts with the endpoint and topic from its config. It also checks
 * that TCP ping requests, sent as a game event or called directly on TencentclsModule, run and
 * come back to JS through thirdChannelSendEvent.
 */
package sdk.proxy.component

import example.GameApplication
import example.Host
import java.net.ServerSocket
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class TencentclsComponentTest {

    @Before
    fun reset() {
        freshRn()
    }

    @Test
    fun clsStartsFromItsConfigAndTheGamesDiagnosisRunsInJs() {
        lateinit var host: Host
        // The Host is built inside jsOut so that the component's init output falls in the captured
        // text.
        val started = jsOut { host = Host() }
        assertTrue(started, started.contains("cls <- init endpoint=127.0.0.1:18084 topicId=demo_topic"))
        // Port 0 binds a free local port, which gives the pings a real listener so loss is 0; use
        // closes the socket after the block.
        ServerSocket(0).use { server ->
            val out = jsOut {
                host.step("""event {"eventName":"doTcpPing","eventData":"{\"domain\":\"127.0.0.1\",\"port\":\"${server.localPort}\"}"}""")
                host.step("""js TencentclsModule tcpPing ["127.0.0.1","${server.localPort}","2","","{\"scene\":\"a\"}"]""")
            }
            assertTrue(out, out.contains("""js <- emit thirdChannelSendEvent {"eventName":"doTcpPing","eventData":{"""))
            assertTrue(out, out.contains(""""method":"tcpping","host":"127.0.0.1","count":2,"loss":0"""))
            assertTrue(out, out.contains(""""ext":{"scene":"a"}"""))
        }
    }
}
