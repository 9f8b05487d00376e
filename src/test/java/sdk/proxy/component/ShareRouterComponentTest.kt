/*
 * Drives ShareRouterComponent through Host step lines and checks what the game hears back for each
 * doShare platform, for system, mini program and extend events, and for platforms that are absent
 * or fail. The @Before step clears the FileProvider cache, calls freshRn and builds a Host. It
 * then marks the RN SDK as not running and sends an initSuccess carrying the platform ids, so each
 * test starts from that same setup. event and share build step lines whose eventData is a JSON
 * string nested inside JSON.
 */
package sdk.proxy.component

import androidx.core.content.FileProvider
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.pool.ProxyPool
import com.jalvivel.foundation.tools.BaseSdkTools
import example.GameApplication
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class ShareRouterComponentTest {
    private lateinit var host: Host

    @Before
    fun nativeMode() {
        // FileProvider keeps each authority's roots in a static cache; each test has its own data folder
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        freshRn()
        host = Host()
        // Marks the RN SDK as not running, the native mode the setup method is named for, before
        // the init report is sent.
        BaseSdkTools.getInstance().setRNSdkRunning(false)
        host.step("""js YcModule initSuccess [{"p1":"1101234567","p2":"wx0123456789abcdef","p4":"wxsecret","p6":"3057012345"}]""")
    }

    /**
     * Escapes data's quotes because eventData is a string inside the outer JSON: {"title":"Hi"} is
     * sent as {\"title\":\"Hi\"}.
     */
    private fun event(name: String, data: String) =
        """event {"eventName":"$name","eventData":"${data.replace("\"", "\\\"")}"}"""

    /**
     * shareType defaults to Text, and title and content are fixed, so the tests vary only platform
     * and type.
     */
    private fun share(platform: String, type: String = "Text") =
        """event {"eventName":"doShare","eventData":"{\"platform\":\"$platform\",\"shareType\":\"$type\",\"title\":\"Hi\",\"content\":\"Come\"}"}"""

    @Test
    fun theGameHearsHowTheChosenPlatformEndedTheShare() {
        val out = jsOut {
            host.step(share("wx"))
            // The platform's answer arrives as a start of its entry activity; this errCode must
            // reach the game as code 102 with the platform in obj.
            host.step("""start com.gf.mkcncn.hwyad.hwy.wxapi.WXEntryActivity {"type":"2","errCode":"-2"}""")
        }
        assertTrue(out, out.contains("wechat <- SendMessageToWX\$Req") && out.contains("scene=0"))
        assertTrue(out, out.contains(""""code":"102","obj":{"platform":"wx"}},"eventName":"doShare""""))
    }

    @Test
    fun eachPlatformAnswersThroughItsOwnPath() {
        val qq = jsOut {
            host.step(share("qq_f"))
            // An activity result for request code 10104 with result -1 and an error body; the game
            // must get code 101 for qq_f.
            host.step("""result 10104 -1 {"errorCode":"-6","errorMessage":"network"}""")
        }
        assertTrue(qq, qq.contains("qq <- shareToQQ") && qq.contains(""""code":"101","obj":{"platform":"qq_f"}"""))
        val weibo = jsOut {
            host.step(share("wb", "Text"))
            host.step(share("wb", "Image"))
        }
        // Weibo shares no plain text: only the image goes out
        assertTrue(weibo, weibo.split("weibo <- share").size == 2)
        // A platform with no handler answers with a message that names it.
        val none = jsOut { host.step(share("line")) }
        assertTrue(none, none.contains("no share platform line"))
    }

    @Test
    fun everyEventOfTheMediatorReachesItsMethod() {
        val title = ShareRouterComponent::class.java.canonicalName
        val events = EventMethodPool.getInstance().mMethodMap.values.flatten().filter { it.title == title }.map { it.eventName }
        // 14 distinct event names are registered under this component's title, so adding or
        // dropping an event method changes the count.
        assertEquals(14, events.toSet().size)
        // a Cocos2d game's language is kept before the event goes on
        host.step("""cocos event_setLanguage {"language":"en"}""")
        assertEquals("en", ProxyPool.instance.currentLanguageName)
        // a platform whose component is not in this build fails under the game's event
        val kakao = jsOut { host.step(event("doKakaoShare", """{"title":"Hi"}""")) }
        assertTrue(kakao, kakao.contains(""""msg":"no share platform kakao","code":"101","obj":{}},"eventName":"doKakaoShare""""))
    }

    @Test
    fun systemShareMiniProgramAndExtendAnswerTheGame() {
        val out = jsOut {
            host.step(event("doSystemShare", """{"title":"Hi","content":"Come","imagePath":"example/share.png"}"""))
            host.step(event("doDirectJumpMiniProgram", """{"miniProgramId":"gh_0123","miniProgramPath":"pages/game","miniProgramType":"0"}"""))
            host.step("""start com.gf.mkcncn.hwyad.hwy.wxapi.WXEntryActivity {"type":"19","errCode":"0"}""")
            host.step(event("event_set_extend", """{"miniprogramType":"0","userName":"gh_0123","path":"pages/share","hdImagePath":"example/share.png"}"""))
            // The MicroApp share picks up the path stored by event_set_extend, not the one from
            // the earlier jump.
            host.step(share("wx", "MicroApp"))
        }
        assertTrue(out, out.contains(""""code":"100","obj":{}},"eventName":"doSystemShare""""))
        assertTrue(out, out.contains("miniProgram=gh_0123 path=pages/game") && out.contains(""""code":"100","obj":{"platform":"wx"}},"eventName":"doDirectJumpMiniProgram""""))
        assertTrue(out, out.contains("miniProgram=gh_0123 path=pages/share"))
        // the chooser carries the text, and the image as a content URI of the app's file provider
        assertTrue(out, out.contains("android.intent.action.SEND image/*") && out.contains("android.intent.extra.TEXT=Come")
            && out.contains("android.intent.extra.STREAM=content://com.gf.mkcncn.hwyad.hwy.fileprovider/cache/share/share.png"))
    }

    @Test
    fun tapTapsLinkShareAnswersTheGameWithoutACrash() {
        // An Http share without content must still answer, as code 101 with share failed, instead
        // of throwing.
        val out = jsOut { host.step("""event {"eventName":"doShare","eventData":"{\"platform\":\"taptap\",\"shareType\":\"Http\",\"title\":\"Hi\",\"imagePath\":\"example/share.png\"}"}""") }
        assertTrue(out, out.contains(""""msg":"share failed","code":"101","obj":{"platform":"taptap"}},"eventName":"doShare""""))
    }
}
