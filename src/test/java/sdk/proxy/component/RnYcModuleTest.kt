/*
 * Checks that calls from the JS layer through RnYcModule land where the SDK keeps them. An init
 * report reaches a registered service component. Network errors and payment behaviour are appended
 * to the collection component's report file. Proxy info saved through the project tool reads back
 * through the module. The exit dialog's positive button finishes the activity and kills the
 * process. InitRecorder is the registered component that captures the init parameters so the test
 * can see them.
 */
package sdk.proxy.component

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Process
import com.dratetor.router.component.CollectionComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.utils.Params
import com.facebook.react.bridge.JavaModuleWrapper
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import example.GameApplication
import example.Host
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowProcess

/** A component that records the init JS's report hands it */
class InitRecorder : ServiceComponent() {
    /**
     * Each uid passed to init, in call order; one initSuccess call must leave exactly one entry.
     */
    val inits = mutableListOf<String>()

    override fun init(params: Params) {
        inits += params.getString("uid")
    }

    companion object {
        /**
         * Lazy, so the component is built and registered through initComponent only on first use,
         * and later tests get that same instance.
         */
        val instance: InitRecorder by lazy { InitRecorder().also { initComponent(it, 0, "initRecorder") } }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class RnYcModuleTest {

    /**
     * Turns JSON text into the ReadableMap that the module's methods take, as the bridge would
     * hand it over.
     */
    private fun map(json: String) = JavaModuleWrapper.fromJson(JSONObject(json)) as ReadableMap

    @Test
    fun jsReportsInitErrorsPaymentsProxyInfoAndTheExitDialog() {
        val host = Host()
        freshRn()
        val recorder = InitRecorder.instance
        // The instance outlives a single test, so its status and recorded uids are reset before
        // this test relies on them.
        recorder.status = true
        recorder.inits.clear()
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        // The exit dialog needs a current activity to show on and to finish.
        context.setCurrentActivity(host.activity)
        val module = RnYcModule(context)

        module.initSuccess(map("""{"uid":"7"}"""))
        module.networkError(map("""{"errorCode":"-1","askType":"login","url":"http://127.0.0.1/login","errorInfo":"timeout"}"""))
        module.collectZhifuBehavior("order-9")
        // Saved through the project tool directly, so the later getProxyInfoByKey call checks that
        // the module reads that same store.
        ToolHelper.projectTool()!!.saveProxyInfo("sdk.proxy.gameinfo.7", "{\"role\":\"mage\"}")
        module.showExitGameDialog("Quit", "Leave the game?", "Yes", "No")

        assertEquals(listOf("7"), recorder.inits)
        val collection = ComponentPool.getInstance().getComponent(CollectionComponent::class.java.canonicalName) as CollectionComponent
        val reports = collection.reportFile.readLines()
        assertTrue(reports.toString(), reports.any { it.contains("\"kind\":\"networkError\"") && it.contains("timeout") })
        assertTrue(reports.toString(), reports.any { it.contains("\"kind\":\"zhifu\"") && it.contains("order-9") })
        assertEquals("{\"role\":\"mage\"}", module.getProxyInfoByKey("sdk.proxy.gameinfo.7"))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Leave the game?", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs pending main-thread work so the click's effects, finishing and the kill, have
        // happened before the asserts.
        host.idle()
        assertTrue(host.activity.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
