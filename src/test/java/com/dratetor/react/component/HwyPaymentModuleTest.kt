/*
 * Drives the payment module through the JS bridge of a simulated host, then checks what reaches
 * JS, the screen, started activities and the report file. Each test builds a Host and feeds it
 * text steps inside jsOut. It asserts on the captured output, which is also passed as the
 * assertion message, so a failing test prints it. freshRn runs before each test so that no bridge
 * state carries over between tests.
 */
package com.dratetor.react.component

import example.GameApplication
import example.Host
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sdk.proxy.component.freshRn
import sdk.proxy.component.jsOut

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class HwyPaymentModuleTest {

    @Before
    fun reset() {
        freshRn()
    }

    @Test
    fun alipayAnswersJsWithTheUnpaidResult() {
        val host = Host()
        val out = jsOut {
            host.step("""js HwyPayModule aliPay ["app_id=1001&biz_content=%7B%7D"]""")
            // The sleep gives the asynchronous pay call time to emit its callback before jsOut
            // returns.
            host.step("sleep 300")
        }
        assertTrue(out, out.contains("""js <- emit aliPayCallback {"resultStatus":"6001""""))
    }

    @Test
    fun wechatPaysOnItsPageWithTheRefererAndJsHearsOfEachReturn() {
        val host = Host()
        val out = jsOut {
            // The referer is saved in the domain settings first, and wxPay is expected to read it
            // when it opens the pay page, as the Referer header asserted below shows.
            host.step("""static com.jalvivel.foundation.utils.BaseDomainUtility saveDomainJson ["activity","{\"wechatH5PayReferer\":\"https://pay.demo.example\"}"]""")
            host.step("""js HwyPayModule wxPay ["https://127.0.0.1/pay?o=1","T9"]""")
            // Navigating the page to a weixin: URL is expected to leave the page as an ACTION_VIEW
            // intent rather than load inside it.
            host.step("web weixin://wap/pay?prepayid=p1")
            host.step("pageresult 13279 0")
            host.step("""js HwyPayModule launchMiniProgramPayByUrlScheme ["weixin://dl/business/?t=m1"]""")
            host.step("result 13280 0")
            // Writes the report file into the output so that the payment report line can be
            // matched below.
            host.step("file collection/reports.txt")
        }
        assertTrue(out, out.contains("screen <- web https://127.0.0.1/pay?o=1 {Referer=https://pay.demo.example}"))
        assertTrue(out, out.contains("activity <- android.intent.action.VIEW weixin://wap/pay?prepayid=p1"))
        // The regex spans newlines with [\s\S], so it holds only if the wxPay callback is emitted
        // before the mini-program callback.
        assertTrue(out, Regex("js <- emit wxPayCallback[\\s\\S]*js <- emit miniProgramPayCallback").containsMatchIn(out))
        assertTrue(out, out.contains("js <- HwyPayModule.wxPay resolve \n") && out.contains("js <- HwyPayModule.launchMiniProgramPayByUrlScheme resolve \n"))
        // The report line must carry the order number joined with the pay kind, a numeric time and
        // the fixed em and ep fields.
        assertTrue(out, Regex(""""orderNo":"T9,weChatH5Pay","kind":"event","em":"zhifu","time":\d+,"ep":"4"""").containsMatchIn(out))
    }

    @Test
    fun aMiniProgramPaymentThatNoAppCanOpenIsRejected() {
        val host = Host()
        // With checkActivities on, Robolectric throws when no activity resolves a started intent,
        // and the module must turn that into a reject.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val out = jsOut {
            host.step("""js HwyPayModule launchMiniProgramPayByUrlScheme ["weixin://dl/business/?t=m2"]""")
        }
        assertTrue(out, out.contains("js <- HwyPayModule.launchMiniProgramPayByUrlScheme reject"))
    }

    @Test
    fun thePaymentPageChecksAppsOffersTheDownloadAndNamesTheApp() {
        val host = Host()
        val out = jsOut {
            host.step("""js HwyPayModule isAppInstall ["com.tencent.mm"]""")
            host.step("""js HwyPayModule isAppInstall ["com.gf.mkcncn.hwyad.hwy"]""")
            host.step("""js HwyPayModule startDownloadApp ["https://127.0.0.1/a.apk"]""")
            host.step("""js HwyPayModule startDownloadApp [""]""")
            host.step("js HwyPayModule getAppLabelName")
        }
        assertTrue(out, out.contains("isAppInstall resolve false\n") && out.contains("isAppInstall resolve true\n"))
        // Splitting on CHOOSER gives two pieces for exactly one chooser, so the download with an
        // empty URL must start nothing.
        assertTrue(out, out.split("android.intent.action.CHOOSER").size == 2 && out.contains("TITLE=Open with"))
        assertTrue(out, out.contains("getAppLabelName resolve SDK Proxy"))
    }
}
