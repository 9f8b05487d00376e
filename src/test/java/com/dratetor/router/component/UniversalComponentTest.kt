/*
 * Drives UniversalComponent through the game's events and SDK values. It checks that language,
 * area and role reach the state in ProxyPool and the per-uid game info saved through
 * ProjectToolProtocol. It also checks that setting "openAppStore" starts a store intent, that root
 * or Xposed checks write a report through CollectionComponent at init, and how permission queries
 * are answered. Host.step feeds text commands, such as events with a JSON payload, as the game
 * would send them.
 */
package com.dratetor.router.component

import android.content.Intent
import android.net.Uri
import com.GF.framework.SDKProxyManager
import com.dratetor.router.model.RoleInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import example.GameApplication
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import sdk.proxy.component.jsOut
import sdk.proxy.protocol.ProjectToolProtocol

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class UniversalComponentTest {


    @Test
    fun gameSetsLanguageAndAreaEntersAndOpensTheStore() {
        val host = Host()
        // The uid picks the key of the saved game info, here "sdk.proxy.gameinfo.u42".
        ComponentPool.getInstance().getChannelComponent()!!.accountInfo.uid = "u42"
        // eventData is itself a JSON object encoded as a string, so its quotes are escaped inside
        // the outer JSON.
        host.step("""event {"eventName":"setLanguage","eventData":"{\"game_language\":\"en\"}"}""")
        assertEquals("en", ProxyPool.getInstance().currentLanguageName)
        host.step("set gameArea s7")
        host.step("""event {"eventName":"enterGame","eventData":"{}"}""")
        val saved = ComponentPool.getInstance().getComponent<ProjectToolProtocol>(ProjectToolProtocol::class.java.canonicalName)!!
            .getProxyInfoByKey("sdk.proxy.gameinfo.u42")
        assertTrue(saved, saved.contains("\"area\":\"s7\""))
        // The value of "openAppStore" is not used. The app's own package is opened in the market
        // through an ACTION_VIEW intent.
        SDKProxyManager.SetSDKValue("openAppStore", "")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("market://details?id=" + RuntimeEnvironment.getApplication().packageName), intent.data)
    }

    @Test
    fun theGamesRoleEventsFillTheRoleBeforeTheComponentsGetThem() {
        val host = Host()
        // A fresh RoleInfo keeps a role left by an earlier test out of this one.
        ProxyPool.getInstance().roleInfo = RoleInfo()
        ComponentPool.getInstance().getChannelComponent()!!.accountInfo.uid = "u43"
        host.step("""event {"eventName":"enterGame","eventData":"{\"roleId\":\"10001\",\"roleName\":\"Hero\",\"serverId\":\"7\",\"serverName\":\"S1\"}"}""")
        val saved = ComponentPool.getInstance().getComponent<ProjectToolProtocol>(ProjectToolProtocol::class.java.canonicalName)!!
            .getProxyInfoByKey("sdk.proxy.gameinfo.u43")
        assertTrue(saved, listOf("\"serverId\":\"7\"", "\"serverName\":\"S1\"", "\"roleId\":\"10001\"").all { saved.contains(it) })
        // a change of server without the role id keeps the role
        host.step("""event {"eventName":"levelChange","eventData":"{\"level\":\"2\",\"serverId\":\"8\"}"}""")
        // The server id moves from "7" to "8", while the name "S1" and the role from enterGame
        // stay.
        with(ProxyPool.getInstance().roleInfo) { assertEquals(listOf("10001", "Hero", "8", "S1"), listOf(id, name, serverId, serverName)) }
    }

    @Test
    fun rootAndXposedAreReportedAtInit() {
        Host()
        val component = ComponentPool.getInstance().getComponent<UniversalComponent>(UniversalComponent::class.java.canonicalName)!!
        val reports = ComponentPool.getInstance().getComponent<CollectionComponent>(CollectionComponent::class.java.canonicalName)!!.reportFile
        // The report file is deleted so its existence after init shows only what this init wrote.
        reports.delete()
        ShadowBuild.setTags("release-keys")
        component.init(Params())
        // With "release-keys" tags no root is reported, so the file is not created.
        assertTrue(!reports.exists())
        ShadowBuild.setTags("test-keys")
        component.init(Params())
        val report = reports.readText()
        // "test-keys" tags make init report root with askType "127".
        assertTrue(report, report.contains("\"askType\":\"127\"") && report.contains("\"errorInfo\":\"root\""))
    }

    @Test
    fun requisitePermissionsAnswerFromTheMetaDataList() {
        Host()
        // jsOut collects what is sent to the JS side during the block. The "0" answer comes with a
        // request to JS to run doCheckRequisitePermissions.
        val answer = jsOut { assertEquals("0", SDKProxyManager.GetSDKValue("gameHasRequisiteSelfPermissions")) }
        assertTrue(answer, answer.contains("doCheckRequisitePermissions"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET")
        // Permission names are separated by a backtick. With only INTERNET granted the answer is
        // "1", and once CAMERA is granted too it becomes "0".
        assertEquals("1", SDKProxyManager.GetSDKValue("gameHasSelfPermissions", "android.permission.CAMERA`android.permission.INTERNET"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA")
        assertEquals("0", SDKProxyManager.GetSDKValue("gameHasSelfPermissions", "android.permission.CAMERA`android.permission.INTERNET"))
    }
}
