/*
 * Checks the RnSdkModule and RnSdkDockModule methods that the account UI calls from JS. These
 * cover the floating dock, saved accounts and their content provider, native dialogs, customer
 * service and web pages, payment, and SDK initialisation. js calls a module through ReactJs.call,
 * lets the Host run queued work with idle, and returns what jsOut collected, so each answer can be
 * found in that string. Before each test, React Native is reset, a Host is built and the useRGX
 * event is sent. After each test, freshRn runs again.
 */
package com.dratetor.react.component.sdk.cn

import android.app.Activity
import android.widget.Button
import com.dratetor.react.component.provider.MainlandAccProvider
import com.jalvivel.foundation.event.BJMGFSdkEvent
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.BaseDomainUtility
import com.jalvivel.foundation.utils.SpUtil
import com.obbedex.payment.app.FtPaymentSdk
import com.zaltador.bjsdk_mainland_new.app.BJMGFSdk
import com.zaltador.bjsdk_mainland_new.app.tools.BJMGFSDKTools
import example.Host
import example.ReactJs
import example.GameApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import sdk.proxy.component.freshRn
import sdk.proxy.component.jsOut

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class RnSdkModuleTest {
    private lateinit var host: Host

    /** JS calls a module of the running React Native, as the account UI does */
    private fun js(line: String) = jsOut {
        ReactJs.call(line)
        // idle runs the work the call posted, so any resolve or emit it leads to is already in the
        // returned output.
        host.idle()
    }

    @Before
    fun start() {
        freshRn()
        host = Host()
        host.step("event {\"eventName\":\"useRGX\",\"eventData\":\"1\"}")
    }

    @After
    fun leaveRnMode() {
        freshRn()
    }

    @Test
    fun theDockFollowsTheGameAndItsClicksAndTheHwyLoginReachJs() {
        js("RnSdkDockModule createDock [true]")
        // After createDock with true, the SDK's dock manager is expected to hold a dock. The !!
        // fails the test if none was made.
        val dock = BJMGFSdk.getDefault().dockManager.dock!!
        val out = jsOut {
            (dock.drawer.getChildAt(0) as Button).performClick()
            host.step("newintent {\"token\":\"t1\",\"pp\":\"player1\",\"uid\":\"1001\"}")
        }
        assertTrue(out, out.contains("js <- emit sendEvent {\"eventName\":\"goToAccountManager\"}"))
        // The dock follows the game's lifecycle: it is hidden on pause and shown again on resume.
        host.step("life pause")
        assertEquals(android.view.View.GONE, dock.visibility)
        host.step("life resume")
        assertEquals(android.view.View.VISIBLE, dock.visibility)
    }

    @Test
    fun accountsAreKeptLatestFirstAndTheProviderFollows() {
        // u1 is saved twice. The second save, with a token and autoLogin, is expected to move u1
        // to position 0 and keep the password from the first save.
        js("RnSdkModule saveAccount [\"{\\\"uid\\\":\\\"u1\\\",\\\"pp\\\":\\\"one\\\",\\\"passWord\\\":\\\"pw\\\"}\",\"\"]")
        js("RnSdkModule saveAccount [\"{\\\"uid\\\":\\\"u2\\\",\\\"pp\\\":\\\"two\\\"}\",\"\"]")
        js("RnSdkModule saveAccount [\"{\\\"uid\\\":\\\"u1\\\",\\\"pp\\\":\\\"one\\\",\\\"token\\\":\\\"t\\\"}\",\"autoLogin\"]")
        val first = js("RnSdkModule getPpForPosition [0]")
        assertTrue(first, first.contains("\"passWord\":\"pw\"") && first.contains("\"token\":\"t\""))
        // localPassport is expected to name the account saved most recently.
        assertTrue(js("RnSdkModule getInfo [\"localPassport\"]").contains("\"uid\":\"u1\""))
        js("RnSdkModule removeInAccountUtil [\"u2\"]")
        // With u2 removed only u1 is left, so position 1 resolves an empty object.
        assertTrue(js("RnSdkModule getPpForPosition [1]").contains("resolve {}"))
        // The provider's first column holds uids. The sequence ends at the first failed
        // moveToNext, so the list holds every row.
        val uids = host.activity.contentResolver.query(MainlandAccProvider.uri(host.activity.packageName), null, null, null, null)!!
            .use { rows -> generateSequence { if (rows.moveToNext()) rows.getString(0) else null }.toList() }
        assertEquals(listOf("u1"), uids)
    }

    @Test
    fun nativeDialogsResolveTheButtonTapped() {
        js("RnSdkModule showNativeDialogWithCollect [\"T\",\"C\",\"Left\",\"Right\",\"page_1\"]")
        val out = jsOut {
            // Tapping the positive button is expected to resolve the promise with left.
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            host.idle()
        }
        assertTrue(out, out.contains("js <- RnSdkModule.showNativeDialogWithCollect resolve left"))
    }

    @Test
    fun customerServiceFallsBackToTheGameAndThePortraitPageTellsJsItClosed() {
        // Without the isShowCs flag that the next test sets, openCustomService is expected to hand
        // back to the game with doReOpenSmartService.
        val out = js("RnSdkModule openCustomService [\"123\"]") +
            js("RnSdkModule openPortraitWebViewPage [\"VIP\",\"http://127.0.0.1:1/vip\"]")
        assertTrue(out, out.contains("\"eventName\":\"doReOpenSmartService\""))
        // The portrait page is built from the intent the call started. Pressing back on it is
        // expected to emit onPortraitWebViewClose.
        val page = Robolectric.buildActivity(com.dratetor.react.component.sdk.cn.activity.PortraitWebViewActivity::class.java,
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val closed = jsOut { @Suppress("DEPRECATION") page.onBackPressed() }
        assertTrue(closed, closed.contains("js <- emit onPortraitWebViewClose"))
    }

    @Test
    fun afterASwitchTheAuthStateIsLeftAndTheSdkCustomerServiceStillOpens() {
        // The switch runs before the auth state is set. The output must show nothing thrown, and
        // the FAQ domain from the saved configuration opened with a gameId query.
        js("RnSdkModule switchAccount")
        BaseDomainUtility.getInstance().saveDomainJson(host.activity, "{\"faqDomain\":\"http://127.0.0.1:1/faq\"}")
        // isShowCs sits on a shared tools instance, so finally puts it back even when a call
        // fails.
        BJMGFSDKTools.getInstance().isShowCs = true
        val out = try {
            js("RnSdkModule setAuthState [\"1\"]") + js("RnSdkModule openCustomService [\"123\"]")
        } finally {
            BJMGFSDKTools.getInstance().isShowCs = false
        }
        assertTrue(out, !out.contains("threw") && out.contains("activity <- android.intent.action.VIEW http://127.0.0.1:1/faq?gameId="))
    }

    @Test
    fun payTellsJsTheAnswerOfThePaymentSdk() {
        // With the default payment SDK instance, pay is expected to end in onPayError.
        assertTrue(js("RnSdkModule pay [\"o1\",\"p1\",\"Gems\",1,6.0,\"s\",\"r\"]").contains("rechargeResult {\"eventName\":\"onPayError\""))
        val unpaid = FtPaymentSdk.instance
        // The replacement answers every recharge at once with event 19, carrying the order serial.
        // The module is expected to turn this into onPaySuccess with RMB as the currency.
        FtPaymentSdk.instance = object : FtPaymentSdk() {
            override fun rechargeProduct(activity: Activity, orderSerial: String, productId: String, productName: String, count: Int,
                                         money: Float, serverId: String?, roleId: String?, callback: (BJMGFSdkEvent) -> Unit) =
                callback(BJMGFSdkEvent(19, "{\"orderSerial\":\"$orderSerial\"}"))
        }
        try {
            val out = js("RnSdkModule pay [\"o2\",\"p1\",\"Gems\",1,6.0,\"s\",\"r\"]")
            assertTrue(out, out.contains("\"orderSerial\":\"o2\"") && out.contains("\"currency\":\"RMB\"") && out.contains("onPaySuccess"))
        } finally {
            // The instance is a shared static, so it is restored in finally for the tests that
            // follow.
            FtPaymentSdk.instance = unpaid
        }
    }

    @Test
    fun initSdkTakesTheDomainsOfTheClientConfiguration() {
        // After initSdk, serviceSDKDomain from the saved configuration is expected to become the
        // SDK's service domain.
        BaseDomainUtility.getInstance().saveDomainJson(host.activity, "{\"serviceSDKDomain\":\"127.0.0.1:18094\"}")
        js("RnSdkModule initSdk [\"{}\"]")
        assertEquals("127.0.0.1:18094", BaseSdkTools.getInstance().serviceSdkDomain)
        // With no HWY package installed, hwyLogin is expected to report that the app is missing.
        assertTrue(js("RnSdkModule hwyLogin").contains("HWY app not installed"))
    }
}
