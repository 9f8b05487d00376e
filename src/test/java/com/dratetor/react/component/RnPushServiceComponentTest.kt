/*
 * Tests the push component end to end. It covers binding the registration token, reporting
 * arrivals, taps and failures, switching push off and on, the notification state, local
 * notifications, the report throttling store and the signed request forms. setUp moves the push
 * library onto a copied config that points at a local MockWebServer and deletes the report file,
 * and tearDown restores the first config and enter type. Requests are read with takeRequest,
 * asynchronous results are polled with waitFor, and report lines are counted with reported.
 */
package com.dratetor.react.component

import android.app.Notification
import android.app.NotificationManager
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import com.bravivia.push.PushHelper
import com.bravivia.push.RegisterConfig
import com.bravivia.push.notification.NotificationClickReceiver
import com.bravivia.push.notification.NotificationImpl
import com.bravivia.push.util.PushReportUtil
import com.bravivia.push.util.PushTools
import com.dratetor.router.component.CollectionComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.jalvivel.foundation.utils.StringUtility
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushNotifyMessage
import example.GameApplication
import example.Host
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class RnPushServiceComponentTest {
    private lateinit var host: Host
    /**
     * The config the push library held before the test; tearDown puts it back.
     */
    private lateinit var original: RegisterConfig
    /**
     * The copy each test may change; the library holds this one after setUp.
     */
    private lateinit var config: RegisterConfig
    private val server = MockWebServer()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The collection component's report file, looked up again on each access; setUp deletes it so
     * every count starts at zero.
     */
    private val reports: File
        get() = ComponentPool.getInstance().getComponent<CollectionComponent>(CollectionComponent::class.java.canonicalName)!!.reportFile

    /** The push library keeps the first config it got: each test works on a copy, against its own push server */
    @Before
    fun setUp() {
        freshRn()
        host = Host()
        server.start()
        original = PushHelper.getInstance().config
        config = RegisterConfig().apply {
            // Every field is copied by hand and only domain differs, so the bind and unbind URLs
            // resolve to the mock server.
            adCode = original.adCode; appKey = original.appKey; channel = original.channel; mac = original.mac
            appTitle = original.appTitle; extraSign = original.extraSign; isUseHttps = original.isUseHttps
            language = original.language; version = original.version; enterType = original.enterType
            registerCallback = original.registerCallback; domain = "${server.hostName}:${server.port}"
        }
        PushHelper.getInstance().init(app, config)
        reports.delete()
    }

    @After
    fun tearDown() {
        PushHelper.getInstance().init(app, original)
        // The enter type also lives in projectInfo, which the token routing test changes, so it is
        // restored separately from the config.
        ProxyPool.getInstance().projectInfo.enterType = original.enterType
        server.shutdown()
    }


    private fun answer(vararg bodies: String) = bodies.forEach { server.enqueue(MockResponse().setBody(it)) }

    /**
     * Polls for up to five seconds, running queued main-looper tasks every 20 ms. It returns
     * without failing on timeout, leaving the assertion after it to report the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Counts the report lines that contain every given part; a missing file counts as 0.
     */
    private fun reported(vararg parts: String) = reports.takeIf { it.exists() }?.readLines()?.count { line -> parts.all { line.contains(it) } } ?: 0

    @Test
    fun enterGameBindsTheRegistrationIdSignedAndAFailedBindIsReportedOnceADay() {
        var id: String? = null
        // The id is read from the push library so that the bind form can be compared with it.
        MobPush.getRegistrationId { id = it }
        // Three answers are queued for three binds: the first succeeds and the next two are
        // refused.
        answer("""{"code":"0"}""", """{"code":"1"}""", """{"code":"1"}""")
        host.step("""event {"eventName":"enterGame","eventData":"{}"}""")
        val bind = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/npush/demo_cn/reg.do", bind.path)
        // The expected sign is the MD5 of channel, appTitle, extraSign, version and appKey, joined
        // in that order.
        val sign = StringUtility.MD5(config.channel + config.appTitle + config.extraSign + config.version + config.appKey)
        val form = bind.body.readUtf8()
        // %60 is the URL-encoded backtick, so the token field carries the id followed by `mob.
        assertTrue(form, form.contains("token=$id%60mob") && form.contains("sign=$sign") && form.contains("oprAlias=${config.channel}"))
        // a new language binds again; the server refuses twice, and the failure is reported once
        config.language = "en"
        host.step("js PushServiceModule enterGame")
        server.takeRequest(5, TimeUnit.SECONDS)!!
        waitFor { reported("bind_failed") > 0 }
        host.step("js PushServiceModule enterGame")
        server.takeRequest(5, TimeUnit.SECONDS)!!
        // Waits so that a second failure report, if one were written, would be counted; the
        // expected count of 1 shows none is.
        Thread.sleep(300)
        assertEquals(1, reported(""""errorCode":"-1""""))
    }

    @Test
    fun aBindThatGetsNoJsonOrAnHttpErrorFailsWithItsCode() {
        // A non-JSON body answers the first bind and an HTTP 500 answers the second.
        server.enqueue(MockResponse().setBody("not json"))
        server.enqueue(MockResponse().setResponseCode(500))
        // The list is synchronized because the callbacks may add to it from outside the test
        // thread while waitFor reads its size.
        val results = java.util.Collections.synchronizedList(mutableListOf<Int>())
        PushHelper.getInstance().registerToken("t1", "A") { results.add(it) }
        waitFor { results.size == 1 }
        PushHelper.getInstance().registerToken("t1", "B") { results.add(it) }
        waitFor { results.size == 2 }
        // A body that is not JSON is reported with -2 and an HTTP error with -3, each tagged with
        // the url argument passed in; both callbacks get 1.
        assertEquals(1, reported(""""errorCode":"-2","errorInfo":"bind_failed"""", """"url":"A""""))
        assertEquals(1, reported(""""errorCode":"-3","errorInfo":"bind_failed"""", """"url":"B""""))
        assertEquals(listOf(1, 1), results)
    }

    @Test
    fun theTokenReachesTheGameAsAnEventOrThroughTheLuaBridgeByEnterType() {
        answer("""{"code":"0"}""", """{"code":"0"}""")
        // With the default enter type, the token reaches the game as an event_push_token message
        // with code 100.
        val unity = jsOut { PushHelper.getInstance().registerToken("tok1", "MOB") {} }
        assertTrue(unity, unity.contains("""game <- SDKProxyManager.OnMsgFromSDKProxy: {"eventData":{"msg":"","code":"100","obj":{"deviceToken":"tok1"}},"eventName":"event_push_token"}"""))
        // Both the config and projectInfo are set to 0, after which the token goes through the lua
        // call instead.
        config.enterType = 0
        ProxyPool.getInstance().projectInfo.enterType = 0
        val cocos = jsOut { PushHelper.getInstance().registerToken("tok2", "MOB") {} }
        assertTrue(cocos, cocos.contains("""game <- lua event_push_token({"deviceToken":"tok2"})"""))
    }

    @Test
    fun anArrivalAndATapAreReportedWithTheirChannelAndATapCountsOnce() {
        host.step("push arrive 0 m1")
        host.step("push open 2 m1")
        // The tap is delivered a second time as a new intent carrying the same message, and the
        // single eb 1 count shows it is not reported again.
        host.controller.newIntent(Intent().putExtra("msg", MobPushNotifyMessage(2, "m1")))
        // The arrival is reported with ep MOB and eb 0 and the tap with ep M and eb 1, and "au"
        // carries the message id in both.
        assertTrue(reported(""""au":"m1"""", """"em":"sdk"""", """"ep":"MOB","eb":"0"""") > 0)
        assertEquals(1, reported(""""eb":"1""""))
        assertEquals(1, reported(""""au":"m1"""", """"em":"sdk"""", """"ep":"M","eb":"1""""))
    }

    @Test
    fun switchingPushOffUnbindsAndOnBindsAgainOrOpensTheSettings() {
        // Two answers are queued, one for the unbind and one for the rebind.
        answer("""{"code":"0"}""", """{"code":"0"}""")
        val off = jsOut { host.step("js PushServiceModule changeNotificationStatus [false]") }
        assertEquals("/npush/demo_cn/remove.do", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        assertTrue(off, off.contains("js <- emit notificationStatusChanged false"))
        val status = jsOut { host.step("js PushServiceModule loadNotificationStatus") }
        assertTrue(status, status.contains(""""SDKSwitch":false"""))
        val on = jsOut { host.step("js PushServiceModule changeNotificationStatus [true]") }
        assertEquals("/npush/demo_cn/reg.do", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        assertTrue(on, on.contains("js <- emit notificationStatusChanged true"))
        // With system notifications off, turning push on opens the app notification settings and
        // emits nothing until that screen returns.
        host.step("push system off")
        val settings = jsOut { host.step("js PushServiceModule changeNotificationStatus [true]") }
        assertTrue(settings, settings.contains("activity <- android.settings.APP_NOTIFICATION_SETTINGS") && !settings.contains("notificationStatusChanged"))
        host.step("push system on")
        // When the result comes back with system notifications on again, the pending change is
        // emitted as true.
        val back = jsOut { host.step("result 960 0") }
        assertTrue(back, back.contains("js <- emit notificationStatusChanged true"))
    }

    @Test
    fun theNotificationStateGoesToTheGameAndJsAndThePermissionIsRequested() {
        val on = jsOut { host.step("""event {"eventName":"doGetNotificationState","eventData":""}""") }
        // The game gets code 100 with state 1 while notifications are on, and code 101 with an
        // empty obj once they are off.
        assertTrue(on, on.contains(""""code":"100","obj":{"state":"1"}},"eventName":"doGetNotificationState""""))
        host.step("push system off")
        val off = jsOut { host.step("""event {"eventName":"doGetNotificationState","eventData":""}""") }
        assertTrue(off, off.contains(""""code":"101","obj":{}},"eventName":"doGetNotificationState""""))
        val js = jsOut { host.step("js PushServiceModule doGetNotificationState") }
        assertTrue(js, js.contains("PushServiceModule.doGetNotificationState resolve false"))
        val request = jsOut { host.step("js PushServiceModule requestNotiftiPermission") }
        assertTrue(request, request.contains("android.content.pm.action.REQUEST_PERMISSIONS"))
        // Turns system notifications back on after the checks.
        host.step("push system on")
    }

    @Test
    fun localNotificationsGoToTheDefaultChannelAndATapSendsTheMessageId() {
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        val builder = NotificationImpl.Builder(app).setTitle("Gift").setMessgae("Ready").setMessageId("n7")
            .setSmallIcon(NotificationImpl.NotificationUtil.getIcon(app))
        // A plain notification goes to the "default" channel, and its tap intent targets
        // NotificationClickReceiver with the message id.
        builder.build().notificationForNormal(NotificationClickReceiver::class.java, "MOB")
        val plain = manager.allNotifications.last()
        assertEquals("default", plain.channelId)
        val tap = shadowOf(plain.contentIntent).savedIntent
        assertEquals(NotificationClickReceiver::class.java.name, tap.component!!.className)
        assertEquals("n7", tap.getStringExtra("messageId"))
        // Android 12 and later refuse a PendingIntent that is neither mutable nor immutable
        assertTrue(shadowOf(plain.contentIntent).isImmutable)
        server.enqueue(MockResponse().setBody(Buffer().write(File("example/push-picture.png").readBytes())))
        // The big-image variant fetches its picture from the mock server, so waitFor polls until a
        // BigPictureStyle notification has been posted.
        builder.build().notificationForBigImage(server.url("/p.png").toString(), NotificationClickReceiver::class.java, "MOB")
        waitFor { manager.allNotifications.any { it.extras.getString(Notification.EXTRA_TEMPLATE)?.endsWith("BigPictureStyle") == true } }
        assertTrue(manager.allNotifications.any { it.extras.getString(Notification.EXTRA_TEMPLATE)?.endsWith("BigPictureStyle") == true })
        // an app with no notify_icon and no meta-data at all gets no icon
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.bare"; applicationInfo = ApplicationInfo().apply { packageName = "com.example.bare" }
        })
        // The wrapper reports the bare package's name, so getIcon looks up that package and finds
        // nothing to return but 0.
        assertEquals(0, NotificationImpl.NotificationUtil.getIcon(object : ContextWrapper(app) { override fun getPackageName() = "com.example.bare" }))
    }

    @Test
    fun theStoreLimitsReportsByDaysAndBindsOnlyANewTokenOrLanguage() {
        val util = PushReportUtil.getInstance()
        // The first check on a key passes and stores the day; a second check on the same day
        // fails.
        assertTrue(util.reportConditionByDay(app, "k"))
        assertFalse(util.reportConditionByDay(app, "k"))
        val today = app.getSharedPreferences(app.packageName, 0).getInt("k", 0)
        // Stores a day five days back: the six-day limit then fails and the five-day limit passes,
        // so a gap equal to the limit is enough.
        app.getSharedPreferences(app.packageName, 0).edit().putInt("k", today - 5).commit()
        assertFalse(util.reportConditionBySomeDay(app, 6, "k"))
        assertTrue(util.reportConditionBySomeDay(app, 5, "k"))
        // With perEvnState on, the daily check passes again on a day it has already passed.
        config.perEvnState = true
        assertTrue(util.reportConditionByDay(app, "k"))
        config.perEvnState = false
        assertTrue(util.isFirstBindToken(app, "MOB"))
        // The first bind of a token passes and the same token again fails. A new token passes, and
        // so does a changed language, even for the token just bound.
        assertTrue(util.reportConditionTokenBind(app, "MOB", "t1"))
        assertFalse(util.isFirstBindToken(app, "MOB"))
        assertFalse(util.reportConditionTokenBind(app, "MOB", "t1"))
        assertTrue(util.reportConditionTokenBind(app, "MOB", "t2"))
        config.language = "en"
        assertTrue(util.reportConditionTokenBind(app, "MOB", "t2"))
        // Clearing the stored push data for the channel makes the next bind count as the first
        // again.
        util.clearLocalPushMessage(app, "MOB")
        assertTrue(util.isFirstBindToken(app, "MOB"))
    }

    @Test
    fun theUrlIsHttpsOnlyWhenAskedOrOnAVngChannelAndTheFormsAreSigned() {
        // The scheme is http when isUseHttps is "0" and https when it is "1"; the vng_vn channel
        // gets https even with "0".
        config.domain = "push.local:81"
        config.isUseHttps = "0"
        assertEquals("http://push.local:81/npush/demo_cn/", PushTools.getUrl(app))
        config.isUseHttps = "1"
        assertEquals("https://push.local:81/npush/demo_cn/", PushTools.getUrl(app))
        config.isUseHttps = "0"
        config.channel = "vng_vn"
        assertEquals("https://push.local:81/npush/demo_cn/", PushTools.getUrl(app))
        // Both forms are signed with the same MD5, built with the channel set just above, and only
        // the register form carries the token.
        val sign = StringUtility.MD5("vng_vn" + config.appTitle + config.extraSign + config.version + config.appKey)
        val register = PushTools.getRegisterTokenParams("t`mob")
        assertEquals(sign, register["sign"])
        assertEquals("t`mob", register["token"])
        val delete = PushTools.getDeleteDeviceParams()
        assertEquals(sign, delete["sign"])
        assertFalse(delete.containsKey("token"))
    }
}
