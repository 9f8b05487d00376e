/*
 * Robolectric tests drive the SDK as a game would, through a Host that steps scripted input and
 * through SDKProxyManager and RoundTable, and check what reaches RecordingComponent.
 * RecordingComponent registers itself once, lazily, from an event table that names each event, its
 * method, its parameter types and its parameter names. Each of its methods appends to calls, so a
 * test reads the order of hooks and handlers from that list. Other tests read ProxyPool and
 * ComponentPool state built at boot, or capture System.out to see what is sent back to the game.
 */
package com.GF.framework

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.consumer.InstallGlobalConsumer
import com.dratetor.router.core.Util
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.Common
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.utils.Params
import example.GameApplication
import example.Host
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.roundtable.RoundTable

/** A component as a Mediator registers one, recording what reaches it */
class RecordingComponent : ServiceComponent() {
    /**
     * Every hook and handler appends one line here. Tests compare this list, so its order is the
     * order of the calls.
     */
    val calls = mutableListOf<String>()

    /**
     * Registered as controllEvent, it sees each whole event JSON first. Returning "handled" stops
     * the event, as interceptorRepliesStopTheEvent shows with "intercepted", while "" lets it go
     * on.
     */
    fun controllEvent(json: String): String {
        calls += "controllEvent $json"
        return if (json.contains("intercepted")) "handled" else ""
    }

    /**
     * Registered as before_doThing, so it runs ahead of doThing with the event data. Returning
     * "stop" for data containing "veto" keeps doThing and afterThing from running.
     */
    fun beforeThing(data: String): String {
        calls += "before $data"
        return if (data.contains("veto")) "stop" else ""
    }

    /**
     * Its table entry gives the Params type, so eventData arrives parsed. For example, {"uid":"7"}
     * records "doThing uid=7".
     */
    fun doThing(params: Params) {
        calls += "doThing uid=${params.getString("uid")}"
    }

    fun doRaw(data: String) {
        calls += "doRaw $data"
    }

    /**
     * Its table entry lists two String types and the names id,name. Each argument is therefore
     * taken by name from the JSON data, so {"id":"7","name":"Hero"} records "doPair 7 Hero".
     */
    fun doPair(id: String?, name: String?) {
        calls += "doPair $id $name"
    }

    fun afterThing(data: String) {
        calls += "after $data"
    }

    /**
     * GetSDKValue("level") is answered here with "42".
     */
    fun level(): String = "42"

    /**
     * Fallback for keys that have no handler of their own. GetSDKValue("stored") and
     * RoundTable.getString("stored") both reach it.
     */
    fun controllGetValueBykey(key: String): String = if (key == "stored") "from store" else ""

    /**
     * The two-argument GetSDKValue lands here with key and value in Params, so ("area", "cn")
     * gives "area:cn".
     */
    fun controllGetValueByKeyValue(params: Params): String = "${params.getString("key")}:${params.getString("value")}"

    fun language(value: String) {
        calls += "language $value"
    }

    /**
     * Receives every SetSDKValue write after the key's own handler runs, so one write records two
     * lines.
     */
    fun controllSetValue(params: Params) {
        calls += "controllSetValue ${params.getString("key")}=${params.getString("value")}"
    }

    /**
     * The lifecycle tests expect onPause and onResume here only while status is true.
     */
    override fun onPause() {
        calls += "onPause"
    }

    override fun onResume() {
        calls += "onResume"
    }

    companion object {
        /**
         * P and S are the fully qualified parameter type names used in the event table below.
         */
        private const val P = "com.dratetor.router.utils.Params"
        private const val S = "java.lang.String"

        /**
         * Built on first use and shared by every test, so registration in the pools happens only
         * once. Tests reset calls and status instead of building a new instance.
         */
        val instance: RecordingComponent by lazy {
            RecordingComponent().also {
                initComponent(it, 0, "recording")
                adjustComponent(it, "default", "")
                // Entries are split by backticks, and each entry's fields are split by semicolons:
                // event name, method name, comma-separated parameter types, then 0 and DEFAULT,
                // then the parameter names. For example, "level;level;;0;DEFAULT;;" has empty type
                // and name fields for a method with no parameters.
                initEvent(
                    "controllEvent;controllEvent;$S;0;DEFAULT;json;`before_doThing;beforeThing;$S;0;DEFAULT;data;`" +
                        "doThing;doThing;$P;0;DEFAULT;params;`after_doThing;afterThing;$S;0;DEFAULT;data;`" +
                        "doRaw;doRaw;$S;0;DEFAULT;data;`doPair;doPair;$S,$S;0;DEFAULT;id,name;`level;level;;0;DEFAULT;;`" +
                        "controllGetValueBykey;controllGetValueBykey;$S;0;DEFAULT;key;`" +
                        "controllGetValueByKeyValue;controllGetValueByKeyValue;$P;0;DEFAULT;params;`" +
                        "language;language;$S;0;DEFAULT;value;`controllSetValue;controllSetValue;$P;0;DEFAULT;params;", it
                )
            }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class SDKProxyManagerTest {
    private lateinit var host: Host
    /**
     * A getter rather than a stored field, so every use goes through the lazy instance.
     */
    private val recorder get() = RecordingComponent.instance

    @Before
    fun setUp() {
        host = Host()
        // The instance outlives each test, so a test that turns status off would otherwise leave
        // it off for the next one.
        recorder.status = true
        recorder.calls.clear()
    }

    @Test
    fun unityEventRunsTheHooksAndTheMethodInOrder() {
        // controllEvent receives the whole JSON. before_doThing, the handler and after_doThing
        // then receive the inner eventData, unescaped, in that order.
        host.step("""event {"eventName":"doThing","eventData":"{\"uid\":\"7\"}"}""")
        assertEquals(
            listOf("controllEvent {\"eventName\":\"doThing\",\"eventData\":\"{\\\"uid\\\":\\\"7\\\"}\"}", "before {\"uid\":\"7\"}", "doThing uid=7", "after {\"uid\":\"7\"}"),
            recorder.calls
        )
    }

    @Test
    fun unityEventWithTextDataPassesItRaw() {
        // eventData that is not JSON reaches a one-String handler exactly as given.
        host.step("""event {"eventName":"doRaw","eventData":"plain"}""")
        assertTrue(recorder.calls.contains("doRaw plain"))
        // an event with several parameters gets each by its name
        host.step("""event {"eventName":"doPair","eventData":"{\"id\":\"7\",\"name\":\"Hero\"}"}""")
        assertTrue(recorder.calls.toString(), recorder.calls.contains("doPair 7 Hero"))
    }

    @Test
    fun interceptorRepliesStopTheEvent() {
        host.step("""event {"eventName":"doThing","eventData":"{\"uid\":\"intercepted\"}"}""")
        // Only the controllEvent line is recorded, because the "handled" reply ended the event
        // before any hook ran.
        assertEquals(1, recorder.calls.size)
        recorder.calls.clear()
        host.step("""event {"eventName":"doThing","eventData":"{\"uid\":\"veto\"}"}""")
        // drop(1) skips the controllEvent line. After "before" nothing else runs, because
        // beforeThing replied "stop".
        assertEquals(listOf("before"), recorder.calls.map { it.substringBefore(" ") }.drop(1))
    }

    @Test
    fun cocos2dEventReturnsAtOnceAndRunsTheSameChain() {
        // sendEventMaster returns "" at once. The chain is recorded only after host.idle(), and it
        // runs in the same four steps as a Unity event.
        assertEquals("", RoundTable.sendEventMaster("{\"uid\":\"9\"}", "doThing"))
        host.idle()
        assertEquals(listOf("controllEvent", "before", "doThing", "after"), recorder.calls.map { it.substringBefore(" ") })
        assertTrue(recorder.calls.contains("doThing uid=9"))
    }

    @Test
    fun gameReadsValuesWithTheirFallbacks() {
        // Touches the lazy instance so the component is registered before the reads.
        recorder.toString()
        assertEquals("42", SDKProxyManager.GetSDKValue("level"))
        assertEquals("from store", SDKProxyManager.GetSDKValue("stored"))
        assertEquals("from store", RoundTable.getString("stored"))
        assertEquals("area:cn", SDKProxyManager.GetSDKValue("area", "cn"))
    }

    @Test
    fun gameWritesAValueToItsHandlerAndToControllSetValue() {
        SDKProxyManager.SetSDKValue("language", "en")
        // A null value reaches both handlers as an empty string, which gives "language " and
        // "language=".
        RoundTable.setString("language", null)
        assertEquals(listOf("language en", "controllSetValue language=en", "language ", "controllSetValue language="), recorder.calls)
    }

    @Test
    fun lifecycleReachesActiveComponentsOnly() {
        host.step("life pause")
        host.step("life resume")
        assertEquals(listOf("onPause", "onResume"), recorder.calls)
        recorder.status = false
        host.step("life pause")
        // With status false the pause is not recorded, so the count stays at 2.
        assertEquals(2, recorder.calls.size)
        recorder.status = true
        // RoundTable's lifecycle dispatch needs host.idle() before onPause is recorded.
        RoundTable.dispatchLiveEvent("onPause", arrayOf())
        host.idle()
        assertEquals("onPause", recorder.calls.last())
    }

    @Test
    fun sdkBootsFromSdkXml() {
        // These values come from the configuration the test application boots with. The channel
        // title "hwy" also selects the channel component, as the assertSame below checks.
        val info = ProxyPool.getInstance().projectInfo
        assertEquals("demo", info.appTitle)
        assertEquals("cn", info.area)
        assertEquals("hwy", info.channel)
        assertEquals("zh_CN", ProxyPool.getInstance().getCurrentLanguageName())
        val channel = ComponentPool.getInstance().getComponentByTitle("hwy")!!
        assertSame(ComponentPool.getInstance().channelComponent, channel)
        // The channel component's COMPONENT_PARAMS hold its plugin params, where p2 is expected to
        // be "demo_app_key".
        assertEquals("demo_app_key", (channel.getParam(Common.COMPONENT_PARAMS) as Params).getString("p2"))
        assertEquals("hwy", Util.getTitle(listOf("other", "hwy")))
    }

    @Test
    fun anAliasOrExtraSignWithoutUnderscoreStillFillsTheProjectInfo() {
        val saved = ProxyPool.getInstance().projectInfo
        val adCode = ComponentPool.getInstance().channelComponent!!.adCode
        // initProjectInfo is private, so it is called through reflection on a new
        // InstallGlobalConsumer.
        val init = InstallGlobalConsumer::class.java.getDeclaredMethod("initProjectInfo", Params::class.java).apply { isAccessible = true }
        fun info(vararg pairs: Pair<String, String>) =
            init.invoke(InstallGlobalConsumer(host.activity.application), Params().apply { pairs.forEach { set(it.first, it.second) } }) as ProjectInfo
        try {
            // appAlias fills appTitle. A missing extraSign or area comes out as "", not null.
            with(info("appAlias" to "demo", "sdkVersion" to "3.1")) { assertEquals(listOf("demo", "", "", "3.1"), listOf(appTitle, extraSign, area, sdkVersion)) }
            // An extraSign of "cn" without an underscore stays whole in extraSign, and area is
            // left empty.
            with(info("appCode" to "demo", "extraSign" to "cn", "sdkVersion" to "3.1")) { assertEquals(listOf("cn", "", "3.1"), listOf(extraSign, area, sdkVersion)) }
        } finally {
            // The tests share ProxyPool and the channel component, so the project info and adCode
            // are put back.
            ProxyPool.getInstance().projectInfo = saved
            ComponentPool.getInstance().channelComponent!!.adCode = adCode
        }
    }

    @Test
    fun componentsAnswerTheGameThroughUnity() {
        val out = ByteArrayOutputStream()
        val old = System.out
        // The game side is observed only through printed lines, so System.out is captured here and
        // restored in finally.
        System.setOut(PrintStream(out, true))
        try {
            val tool = ComponentPool.getInstance().getComponent(sdk.proxy.protocol.GameProxyToolProtocol::class.java.canonicalName)
                as sdk.proxy.protocol.GameProxyToolProtocol
            // The line checked below shows that a success event carries code "100" and an empty
            // obj object.
            tool.callUnity(tool.createEventWithSuccess("doLogin", "ok").toJSONString())
            tool.callUnity("doPay", "101", "{}", "fail")
            // The printed lines are checked only after host.idle() has run the sends.
            host.idle()
        } finally {
            System.setOut(old)
        }
        val printed = out.toString()
        assertTrue(printed, printed.contains("game <- SDKProxyManager.OnMsgFromSDKProxy: {\"eventData\":{\"msg\":\"ok\",\"code\":\"100\",\"obj\":{}},\"eventName\":\"doLogin\"}"))
        assertTrue(printed, printed.contains("\"code\":\"101\",\"obj\":\"{}\"},\"eventName\":\"doPay\""))
    }

    @Test
    fun componentsAnswerACocosGameOnItsGlThread() {
        val tool = ComponentPool.getInstance().getComponent(sdk.proxy.protocol.GameProxyToolProtocol::class.java.canonicalName)
            as sdk.proxy.protocol.GameProxyToolProtocol
        val info = ProxyPool.getInstance().projectInfo
        val enterType = info.enterType
        // enterType is set to 0 for this check and restored afterwards. With it,
        // onProxyToGameOther prints a Lua call to onShare with the JSON argument.
        info.enterType = 0
        try {
            assertEquals("game <- lua onShare({\"code\":1})\n", sdk.proxy.component.jsOut { tool.onProxyToGameOther("onShare", "{\"code\":1}") })
        } finally {
            info.enterType = enterType
        }
    }

    @Test
    fun gameSetsTheActivityAndReadsTheAdCode() {
        // RoundTable.setActivity sets Proxyer's context, and SDKProxyManager.setActivity sets
        // ProxyPool's context. getAdCode reads the channel component's adCode.
        RoundTable.setActivity(host.activity)
        assertSame(host.activity, Proxyer.getInstance().context)
        SDKProxyManager.setActivity(host.activity)
        assertSame(host.activity, ProxyPool.getInstance().getContext())
        ComponentPool.getInstance().channelComponent!!.adCode = "20001"
        assertEquals("20001", RoundTable.getAdCode())
    }
}
