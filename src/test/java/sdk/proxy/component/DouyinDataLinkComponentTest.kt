package sdk.proxy.component

import example.GameApplication
import example.Host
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
        val out = jsOut {
            freshRn()
            val host = Host()
            host.step("link demo://game/jump_to_game?room=7")
            host.step("""js RnSdkModule saveAccount ["{\"uid\":\"1001\",\"pp\":\"p1\",\"token\":\"t1\"}",""]""")
            host.step("""js DouyinDataLinkModule roleLogin ["{\"uid\":\"1001\",\"roleId\":\"r1\"}"]""")
            host.step("""event {"eventName":"doDKStopLiveBroadcast","eventData":"{\"roomId\":\"9\"}"}""")
            Host()
        }
        assertTrue(out, out.split("douyin <- active").size <= 2)
        assertTrue(out, out.contains("douyin <- open url demo://game/jump_to_game?room=7 handled=true"))
        assertTrue(out, out.contains("douyin <- role login uid=1001 role=r1"))
        assertTrue(out, out.contains("""thirdChannelSendEvent {"eventName":"doDKStopLiveBroadcast","eventData":{"roomId":"9"}}"""))
    }
}
