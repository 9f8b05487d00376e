package sdk.proxy.component

import com.jalvivel.foundation.tools.BaseSdkTools
import example.GameApplication
import example.Host
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class ShareRouterComponentTest {
    private lateinit var host: Host

    @Before
    fun nativeMode() {
        freshRn()
        host = Host()
        BaseSdkTools.getInstance().setRNSdkRunning(false)
        host.step("""js YcModule initSuccess [{"p1":"1101234567","p2":"wx0123456789abcdef","p4":"wxsecret","p6":"3057012345"}]""")
    }

    private fun share(platform: String, type: String = "Text") =
        """event {"eventName":"doShare","eventData":"{\"platform\":\"$platform\",\"shareType\":\"$type\",\"title\":\"Hi\",\"content\":\"Come\"}"}"""

    @Test
    fun theGameHearsHowTheChosenPlatformEndedTheShare() {
        val out = jsOut {
            host.step(share("wx"))
            host.step("""start com.gf.mkcncn.hwyad.hwy.wxapi.WXEntryActivity {"type":"2","errCode":"-2"}""")
        }
        assertTrue(out, out.contains("wechat <- SendMessageToWX\$Req") && out.contains("scene=0"))
        assertTrue(out, out.contains(""""eventName":"doShare","eventData":{"code":"102","obj":{"platform":"wx"}"""))
    }

    @Test
    fun eachPlatformAnswersThroughItsOwnPath() {
        val qq = jsOut {
            host.step(share("qq_f"))
            host.step("""result 10104 -1 {"errorCode":"-6","errorMessage":"network"}""")
        }
        assertTrue(qq, qq.contains("qq <- shareToQQ") && qq.contains(""""code":"101","obj":{"platform":"qq_f"}"""))
        val weibo = jsOut {
            host.step(share("wb", "Text"))
            host.step(share("wb", "Image"))
        }
        // Weibo shares no plain text: only the image goes out
        assertTrue(weibo, weibo.split("weibo <- share").size == 2)
        val none = jsOut { host.step(share("line")) }
        assertTrue(none, none.contains("no share platform line"))
    }
}
