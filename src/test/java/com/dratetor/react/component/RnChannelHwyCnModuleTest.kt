/*
 * Checks that the channel component sets hardware acceleration on the host activity's window when
 * that activity is created. It also checks that both privacy hooks called from JS resolve with an
 * empty value.
 */
package com.dratetor.react.component

import android.view.WindowManager
import com.dratetor.router.pool.ComponentPool
import example.GameApplication
import example.Host
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import sdk.proxy.component.freshRn
import sdk.proxy.component.jsOut

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class RnChannelHwyCnModuleTest {

    @Test
    fun theChannelOpensHardwareAccelerationAtCreateAndResolvesItsPrivacyHooks() {
        freshRn()
        // The flag is reset by reflection before the Host is built, because the activity creation
        // that follows is what the window assertion checks.
        ReflectionHelpers.setField(ComponentPool.getInstance().getComponent(RnChannelHwyCnComponent::class.java.canonicalName), "flag", false)
        val host = Host()
        assertTrue(host.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED != 0)
        val out = jsOut {
            host.step("js RnChannelHwyCnModule callPrivacyPolicyBeforeLogin")
            host.step("js RnChannelHwyCnModule callPrivacyPolicyAfterLogout")
        }
        // Both hooks must resolve with nothing after the method name, hence the newline right
        // after "resolve ".
        assertTrue(out, out.contains("callPrivacyPolicyBeforeLogin resolve \n") && out.contains("callPrivacyPolicyAfterLogout resolve \n"))
    }
}
