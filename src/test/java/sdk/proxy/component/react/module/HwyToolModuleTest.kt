/*
 * Calls HwyToolModule's JS-facing methods by tool and method name, with a Promise that records
 * each answer, and checks all answers in one ordered list. It also checks that
 * hideBottomUIMenu(true) sets the hide-navigation flag on the Host activity's window. Unknown
 * tools and methods are expected to resolve to empty values rather than reject.
 */
package sdk.proxy.component.react.module

import android.view.View
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import example.GameApplication
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class HwyToolModuleTest {
    /**
     * Resolved values and "reject <code>" strings land here in call order, so an unexpected
     * rejection shows up as a wrong entry in the single list assertion.
     */
    private val results = mutableListOf<Any?>()
    private val promise = object : Promise {
        override fun resolve(value: Any?) {
            results += value
        }

        override fun reject(code: String?, message: String?) {
            results += "reject $code"
        }
    }

    @Test
    fun jsCallsTheToolsByName() {
        val host = Host()
        val app = RuntimeEnvironment.getApplication()
        val module = HwyToolModule(ReactApplicationContext(app))
        module.invokeMethodNoParamsReturnInt("appTool", "getTargetSdkVersion", promise)
        // This call takes no promise and adds nothing to results; it must run before the getString
        // call below, which reads the stored value back.
        module.invokeMethodTwoParams("spTool", "setString", "hwyToolKey", "stored")
        module.invokeMethodOneStringParamReturnString("spTool", "getString", "hwyToolKey", promise)
        module.invokeMethodOneFloatParamReturnInt("projectTool", "dip2px", 10f, promise)
        // An unknown tool is expected to resolve "", and an unknown method on a known tool to
        // resolve false, not to reject.
        module.invokeMethodNoParamsReturnString("noSuchTool", "getModel", promise)
        module.invokeMethodOneStringParamReturnBoolean("appTool", "noSuchMethod", "x", promise)
        module.hideBottomUIMenu(true)

        val density = app.resources.displayMetrics.density
        // The dip2px entry is rounded half up: at density 2.0, (10 * 2.0 + 0.5).toInt() is 20.
        assertEquals(listOf(app.applicationInfo.targetSdkVersion, "stored", (10 * density + 0.5f).toInt(), "", false), results)
        // The Kotlin infix and binds tighter than !=, so this masks first and then compares with
        // zero.
        assertTrue(host.activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION != 0)
    }
}
