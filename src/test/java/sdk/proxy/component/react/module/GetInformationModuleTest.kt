/*
 * Checks that values JS stores through GetInformationModule can be read back by JS through
 * getField and by the game through SDKProxyManager.GetSDKValue.
 */
package sdk.proxy.component.react.module

import com.GF.framework.SDKProxyManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import example.GameApplication
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import sdk.proxy.component.freshRn

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class GetInformationModuleTest {
    private val results = mutableListOf<Any?>()
    /**
     * Collects resolved values, or reject with its code, in call order, so one list shows every
     * answer.
     */
    private val promise = object : Promise {
        override fun resolve(value: Any?) {
            results += value
        }

        override fun reject(code: String?, message: String?) {
            results += "reject $code"
        }
    }

    @Test
    fun jsStoresFieldsThatJsAndTheGameReadBack() {
        Host()
        freshRn()
        val module = GetInformationModule(ReactApplicationContext(RuntimeEnvironment.getApplication()))
        module.putInfo("nickName", "Lily")
        module.putField("areaInfo", "cn-east")
        module.setAdCode("ad-3")
        module.getField("areaInfo", promise)
        // A value put with putInfo is found by getField under the proxy_gl_ prefix, and by the
        // game under its plain name.
        module.getField("proxy_gl_nickName", promise)
        // A key that was never stored resolves to an empty string instead of rejecting.
        module.getField("neverStored", promise)

        assertEquals(listOf("cn-east", "Lily", ""), results)
        assertEquals("Lily", SDKProxyManager.GetSDKValue("nickName"))
        assertEquals("ad-3", SDKProxyManager.GetSDKValue("adCode"))
    }
}
