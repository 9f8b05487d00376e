/*
 * Drives the share and sign-in native modules of the running React Native through Host steps and
 * checks what they send back to JS. Each test wraps a series of host.step lines in jsOut and then
 * searches the collected output for the emit lines JS receives. The step lines take three forms. A
 * "js" line calls a module method with a JSON argument list. A "start" line names the answering
 * activity with its extras. A "result" line carries a request code, a result code and extras.
 * Before every test, freshRn runs first, then a new Host is built and the RN SDK is marked
 * running, so no module state carries over from the test before.
 */
package com.dratetor.react.component

import android.content.pm.PackageInfo
import com.jalvivel.foundation.tools.BaseSdkTools
import example.GameApplication
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.ReactInstanceManager
import com.tencent.tauth.Tencent
import org.robolectric.util.ReflectionHelpers
import sdk.proxy.component.freshRn
import sdk.proxy.component.jsOut

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class ShareModulesTest {
    private lateinit var host: Host

    @Before
    fun reactNativeMode() {
        freshRn()
        host = Host()
        // The running flag is set after freshRn and the new Host, so that it applies to the state
        // this test starts from.
        BaseSdkTools.getInstance().setRNSdkRunning(true)
        // QQ keeps a signed-in session for the process: each test signs in afresh
        ReflectionHelpers.getStaticField<Any?>(Tencent::class.java, "current")?.let { ReflectionHelpers.setField(it, "accessToken", null) }
    }

    @Test
    fun jsReachesEveryShareModule() {
        // The React helper component holds the ReactInstanceManager. If its current context is not
        // up yet, the safe call below yields null and every lookup fails.
        val rim = (ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName) as ReactHelperProtocol)
            .reactInstanceManager as ReactInstanceManager
        listOf("WechatModule", "QQModule", "SinaModule", "TaptapModule", "DouyinDataLinkModule").forEach {
            // The module name doubles as the assertion message, so a failure names the module that
            // JS cannot reach.
            assertNotNull(it, rim.currentReactContext?.getNativeModule(it))
        }
    }

    @Test
    fun weChatSignInAndShareAnswersReachJs() {
        val out = jsOut {
            // Each module is initialised inside the same jsOut block as its calls, because only
            // what this block collects is searched afterwards.
            host.step("""js WechatModule init ["wx0123456789abcdef","wxsecret"]""")
            host.step("""js WechatModule wechatLogin [{}]""")
            // The answer with type 1 and errCode 0 carries the code c1. The first assertion
            // expects c1 as the data of wechatLoginSuccess.
            host.step("""start com.gf.mkcncn.hwyad.hwy.wxapi.WXEntryActivity {"type":"1","errCode":"0","code":"c1"}""")
            host.step("""js WechatModule shareText [{"title":"Hi","content":"x"}]""")
            // This answer, with type 2 and errCode -3, follows the share and is expected to reach
            // JS as share code 1.
            host.step("""start com.gf.mkcncn.hwyad.hwy.wxapi.WXEntryActivity {"type":"2","errCode":"-3"}""")
        }
        assertTrue(out, out.contains("""js <- emit wechatLoginCallbackListener {"data":"c1","type":"wechatLoginSuccess"}"""))
        // weChatShareResult relays WeChat's failure as code 1
        assertTrue(out, out.contains("js <- emit wechatShareCallbackListener 1"))
    }

    @Test
    fun qqSignInAnswerReachesJs() {
        val out = jsOut {
            host.step("""js QQModule init ["1101234567"]""")
            host.step("""js QQModule qqLogin [{}]""")
            // The response extra is itself a JSON string holding access_token and openid. The
            // success data joins the two values with a backtick, giving tok`id.
            host.step("""result 11101 -1 {"response":"{\"access_token\":\"tok\",\"openid\":\"id\"}"}""")
            host.step("""js QQModule shareHtml [{"title":"Hi","url":"https://example.com"}]""")
            // This answer to the HTML share is expected to reach JS as share code 2.
            host.step("""result 10103 0""")
        }
        assertTrue(out, out.contains("""qqLoginCallbackListener {"data":"tok`id","type":"qqLoginSuccess"}"""))
        assertTrue(out, out.contains("js <- emit qqShareCallbackListener 2"))
    }

    @Test
    fun weiboShareAnswerReachesJs() {
        val out = jsOut {
            host.step("""js SinaModule init ["3057012345"]""")
            host.step("""js SinaModule shareImage [{"title":"Hi","imagePath":"example/share.png"}]""")
            // The Weibo answer carries weiboCode 2 and is expected as share code 1. The output
            // also records the share that was sent, with the app id from init, the title as its
            // text and an image path.
            host.step("""result 1 -1 {"weiboCode":"2","weiboError":"denied"}""")
        }
        assertTrue(out, out.contains("weibo <- share app=3057012345 text=Hi image="))
        assertTrue(out, out.contains("js <- emit sinaShareCallbackListener 1"))
    }

    @Test
    fun tapTapSignsInAndSharesACompressedImage() {
        val out = jsOut {
            host.step("""js TaptapModule initTaptapLogin ["client1","token1"]""")
            host.step("""js TaptapModule taptapLogin""")
            // The login activity answers cancel, which JS is expected to receive as
            // onTaptapLoginCancel with the text asserted below.
            host.step("""start com.taptap.sdk.login.TapTapLoginActivity {"result":"cancel"}""")
            host.step("""js TaptapModule shareImage [{"title":"Hi","imagePath":"example/share.png"}]""")
        }
        assertTrue(out, out.contains("""taptapLoginCallbackListener {"data":"用户取消","type":"onTaptapLoginCancel"}"""))
        // The cache/biscuit/ path in the output marks the compressed copy of the image. With no
        // TapTap package installed, the share reports code 1 and shows the toast checked next.
        assertTrue(out, out.contains("cache/biscuit/") && out.contains("js <- emit taptapShareCallbackListener 1"))
        assertEquals("未安装Taptap", ShadowToast.getTextOfLatestToast())
        // Installing a package named com.taptap with version code 5 in the shadow package manager
        // is what lets the next share answer code 0.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.taptap"; longVersionCode = 5 })
        val shared = jsOut { host.step("""js TaptapModule shareText [{"title":"Hi","content":"Come"}]""") }
        assertTrue(shared, shared.contains("js <- emit taptapShareCallbackListener 0"))
    }

    @Test
    fun failedAnswersReachJsAsFailures() {
        val out = jsOut {
            host.step("""js WechatModule init ["wx0123456789abcdef","wxsecret"]""")
            host.step("""js WechatModule shareImage [{"imagePath":"example/missing.png"}]""")
            host.step("""js QQModule init ["1101234567"]""")
            host.step("""js QQModule qqLogin [{}]""")
            host.step("""result 11101 -1 {"response":"{\"access_token\":\"tok\"}"}""")
            host.step("""js TaptapModule initTaptapLogin ["client1","token1"]""")
            host.step("""js TaptapModule taptapLogin""")
            // The fail message is expected to be passed through unchanged as the data of
            // onTaptapLoginFail.
            host.step("""start com.taptap.sdk.login.TapTapLoginActivity {"result":"fail","message":"no network"}""")
        }
        // an image that cannot be compressed fails the share
        assertTrue(out, out.contains("js <- emit wechatShareCallbackListener 1"))
        // a sign-in answer without an openid is a failure
        assertTrue(out, out.contains("""qqLoginCallbackListener {"data":"返回错误","type":"qqLoginFail"}"""))
        assertTrue(out, out.contains("""taptapLoginCallbackListener {"data":"no network","type":"onTaptapLoginFail"}"""))
    }
}
