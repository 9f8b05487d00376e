/*
 * Tests ChuanglanModule through scripted JS calls and a simulated SIM. The first test calls
 * getPhoneInfo before and after a SIM is set, then loginAuth and getOperatorType, and reads the
 * results from jsOut's capture. The second registers EasyLoginPage as an EasyLoginProtocol
 * component and turns easy login on through saved domain JSON. It then checks that the init
 * success reports "success" to the page and stores the masked number, operator and supplier.
 */
package com.dratetor.react.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.protocol.function.EasyLoginProtocol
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
import sdk.proxy.component.freshRn
import sdk.proxy.component.jsOut

/** The login page's side: what the pre-login told it */
class EasyLoginPage : ServiceComponent(), EasyLoginProtocol {
    /**
     * Records each pre-login callback in order, and the test reads the last one.
     */
    val told = mutableListOf<String>()

    override fun preLoginSuccess() {
        told.add("success")
    }

    override fun preLoginFail(result: String?) {
        told.add("fail $result")
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class ChuanglanModuleTest {

    @Before
    fun reset() {
        freshRn()
    }

    @Test
    fun jsLogsInWithThePhoneNumberOnceTheDeviceHasASim() {
        val host = Host()
        val out = jsOut {
            host.step("""js ChuanglanModule init ["cl_demo"]""")
            host.step("js ChuanglanModule getPhoneInfo")
            host.step("sim 13812345678 46011")
            host.step("js ChuanglanModule getPhoneInfo")
            host.step("js ChuanglanModule loginAuth")
            host.step("js ChuanglanModule getOperatorType")
        }
        // 1022 is the expected init status. The first getPhoneInfo, which runs before any SIM is
        // set, expects 1023.
        assertTrue(out, out.contains("""chuanglanInitResult {"status":1022"""))
        assertTrue(out, out.contains("""chuanglanPhoneInfoResult {"status":1023"""))
        // The number comes back masked as 138****5678, with its middle four digits hidden.
        assertTrue(out, out.contains("""\"number\":\"138****5678\",\"telecom\":\"CTCC\""""))
        assertTrue(out, out.contains("""chuanglanLoginAuthResult {"status":1000,"msg":"{\"token\""""))
        assertTrue(out, out.contains("getOperatorType resolve CTCC"))
    }

    @Test
    fun thePreLoginAtInitSuccessSavesTheDataAndTellsTheLoginPage() {
        // The page is registered before Host() is built, ahead of the steps that lead to the
        // pre-login.
        val page = EasyLoginPage().also { initComponent(it, 0) }
        val host = Host()
        host.step("""static com.jalvivel.foundation.utils.BaseDomainUtility saveDomainJson ["activity","{\"easyLoginSwitch\":\"1\"}"]""")
        host.step("""js ChuanglanModule init ["cl_demo"]""")
        host.step("sim 13900001111 46000")
        host.step("js YcModule initSuccess [{}]")
        assertEquals("success", page.told.last())
        val saved = BaseSdkTools.getInstance().easyLoginData
        // The stored number is masked in the same way, and the operator and supplier come from the
        // SIM and the SDK.
        assertEquals(listOf("139****1111", "CMCC", "1"), listOf(saved.number, saved.operatorName, saved.sdkSupplier))
    }
}
