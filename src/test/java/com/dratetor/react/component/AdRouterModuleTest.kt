/*
 * Drives JS calls to AdRouterModule through Host and checks, with jsOut's captured output, what
 * reaches the ad component. freshRn() runs before each test. A second test checks which React
 * bundle module names RnServiceComponentPool holds after startup.
 */
package com.dratetor.react.component

import example.GameApplication
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.proxy.component.RnServiceComponentPool
import sdk.proxy.component.freshRn
import sdk.proxy.component.jsOut

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class AdRouterModuleTest {

    @Before
    fun reset() {
        freshRn()
    }

    @Test
    fun eachMilestoneFromJsReachesTheAdComponentOnce() {
        val host = Host()
        val out = jsOut {
            host.step("""js AdRouterModule sdkLoginFinish ["{\"uid\":\"u7\"}"]""")
            host.step("""js AdRouterModule sdkAccountRegister ["{\"uid\":\"u7\"}"]""")
            host.step("""js AdRouterModule zhifuFinish ["{\"orderNo\":\"o7\"}"]""")
            host.step("""js AdRouterModule createRole ["{\"roleId\":\"r7\"}"]""")
            host.step("""js AdRouterModule levelChange ["{\"level\":\"7\"}"]""")
        }
        // Each printed "ad <- gdt" line that carries the call's id yields its method name. The
        // list must hold each of the five milestones once, in call order.
        val got = Regex("ad <- gdt (\\w+) .*(u7|o7|r7|\"7\")").findAll(out).map { it.groupValues[1] }.toList()
        assertEquals(listOf("sdkLoginFinish", "sdkAccountRegister", "zhifuFinish", "createRole", "levelChange"), got)
    }

    @Test
    fun theIssuesBundlesReachReactNative() {
        Host()
        val bundles = RnServiceComponentPool.getInstance().reactBundleComponents.map { it.moduleName() }
        // containsAll only requires these names to be present, so other bundles may also be
        // registered.
        assertTrue(bundles.toString(), bundles.containsAll(listOf("hwyPay", "hwyAdRouter", "channelHwyCn", "ChuanglanComponent", "VerityComponent", "TakeFaceComponent", "pluginForceUpdate")))
    }
}
