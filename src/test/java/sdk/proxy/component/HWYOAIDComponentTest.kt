/*
 * Checks that the OAID is read at startup, stored under ft_oaid and handed to every component
 * waiting for it. OaidWaiterComponent stands in for such a component by recording each OAID it is
 * given. Its single instance is registered lazily, once per process. Clearing AppInfoData forces a
 * fresh read, while a value already in SpUtil is used on the next start.
 */
package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.extra.gen.component.initAutowiredHWYOAIDComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.protocol.function.OAIDProtocol
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import example.GameApplication
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A component that waits for the OAID, as the ad components do */
class OaidWaiterComponent : ServiceComponent(), OAIDProtocol {
    /**
     * One entry per delivery, so duplicates would show in the list comparisons.
     */
    val received = mutableListOf<String>()

    override fun getOAIDFinish(oaid: String) {
        received += oaid
    }

    companion object {
        /**
         * lazy makes the registration happen once even though the instance outlives each test's
         * application.
         */
        val instance by lazy {
            OaidWaiterComponent().also {
                initComponent(it, 0, "oaid_waiter")
                initAutowiredHWYOAIDComponent()
            }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class HWYOAIDComponentTest {

    @Test
    fun theOaidIsReadAtStartCachedAndHandedToTheWaitingComponents() {
        // received is cleared because the instance is shared across tests.
        val waiter = OaidWaiterComponent.instance.apply { received.clear() }
        // An empty OAID makes the start read a new one.
        AppInfoData.setOaId("")
        Host()
        val oaid = AppInfoData.getOaId()
        assertTrue(oaid.isNotEmpty())
        assertEquals(oaid, SpUtil.getStringValue(RuntimeEnvironment.getApplication(), "ft_oaid", ""))
        // The waiter must get exactly one value, the one just read.
        assertEquals(listOf(oaid), waiter.received)
        // the next start takes the cached one
        SpUtil.setStringValue(RuntimeEnvironment.getApplication(), "ft_oaid", "cached-oaid")
        Host()
        assertEquals("cached-oaid", AppInfoData.getOaId())
        // Each start delivers once, in order.
        assertEquals(listOf(oaid, "cached-oaid"), waiter.received)
    }
}
