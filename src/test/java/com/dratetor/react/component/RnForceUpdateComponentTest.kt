/*
 * Exercises the version check against local file servers, both through game events and by calling
 * the update component directly. start() sends doinit before each test, and serve() points both
 * ports at the same canned answer. stop() shuts the file server down so the next test can bind the
 * ports again. Output is read after short sleeps, since the checks answer asynchronously.
 */
package com.dratetor.react.component

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.listener.CheckUpdateListener
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.UpdateProtocol
import example.FileServer
import example.GameApplication
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.proxy.component.freshRn
import sdk.proxy.component.jsOut

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class RnForceUpdateComponentTest {
    private lateinit var host: Host

    @Before
    fun start() {
        freshRn()
        host = Host()
        // Every test relies on this init event having run before its first version check.
        host.step("""event {"eventName":"doinit","eventData":"{\"is_use_https\":\"0\"}"}""")
    }

    /**
     * Both ports get the same answer, so whichever of the two domains the check tries returns the
     * same file.
     */
    private fun serve(answer: String) {
        host.step("serve 18080 example/update/$answer.json")
        host.step("serve 18081 example/update/$answer.json")
    }

    @After
    fun stop() {
        FileServer.stop()
    }

    @Test
    fun aForcedUpdateOpensTheDialogAndFailingDomainsShowTheRetryDialog() {
        val out = jsOut {
            serve("force")
            host.step("""event {"eventName":"doReqCheckVersion","eventData":"{\"showRemind\":\"1\"}"}""")
            host.step("sleep 300")
            host.step("click Update")
            serve("empty")
            host.step("""event {"eventName":"doReqCheckVersion","eventData":"{\"showRemind\":\"0\"}"}""")
            host.step("sleep 300")
        }
        // Splitting on the request path gives one more piece than there are requests, so five
        // pieces means four POSTs across the two checks.
        assertTrue(out, out.split("server <- POST /ycsdk/rest/hwy/v1.0.0/demo_cn/checkVersion.do").size == 5)
        assertTrue(out, out.contains("screen <- dialog New version | Version 3 is required. | Update\n"))
        assertTrue(out, out.contains("activity <- android.intent.action.VIEW https://127.0.0.1/game-3.apk"))
        // Two pieces means the check event name appears exactly once in the output, alongside the
        // failure dialog.
        assertTrue(out, out.split("\"eventName\":\"doReqCheckVersion\"").size == 2 && out.contains("screen <- dialog The version check failed."))
    }

    @Test
    fun checkUpdateSavesTheUuidOffersASoftUpdateOnceADayAndReportsFailureAndRefusal() {
        val update = ComponentPool.getInstance().getComponent(UpdateProtocol::class.java.canonicalName) as UpdateProtocol
        val answers = mutableListOf<String>()
        val listener = object : CheckUpdateListener {
            override fun onSuccess() {
                answers.add("success")
            }

            override fun onFail() {
                answers.add("fail")
            }
        }
        val out = jsOut {
            serve("none")
            // Each serve call sets the answer for the checks that follow it, and the third check
            // reuses the soft answer on the same day.
            update.checkUpdate(listener)
            host.step("sleep 300")
            serve("soft")
            update.checkUpdate(listener)
            host.step("sleep 300")
            update.checkUpdate(listener)
            host.step("sleep 300")
            serve("empty")
            update.checkUpdate(listener)
            host.step("sleep 300")
            serve("refused")
            update.checkUpdate(listener)
            host.step("sleep 300")
        }
        // The uuid from the served answer must be kept in the shared preferences under
        // yc_proxy_uuid.
        assertEquals("uuid-902", ToolHelper.spTool()?.getString("yc_proxy_uuid"))
        // The soft-update dialog appears once even though two checks got the soft answer, which is
        // the once-a-day rule.
        assertTrue(out, out.split("screen <- dialog New version | Version 2 is out: new maps. | Later | Update").size == 2)
        // Five checks give four callbacks, in this order.
        assertEquals(listOf("success", "success", "fail", "fail"), answers)
        assertTrue(update.preEvnState.not())
    }
}
