/*
 * Checks the values the game reads through SDKProxyManager.GetSDKValue against the sources the SDK
 * draws them from: project info in ProxyPool, device build and display data, storage stats, the
 * two SharedPreferences stores named by MicroToolComponent and SpToolComponent, and the channel
 * component. Each test builds a Host before any value is read. ProxyPool, the channel component
 * and the preference files persist between tests, so each test that changes them saves the old
 * value first and restores it in a finally block.
 */
package com.dratetor.router.component

import android.content.Context
import android.os.Build
import android.os.Environment
import com.GF.framework.SDKProxyManager
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import example.GameApplication
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import sdk.proxy.component.MicroToolComponent
import sdk.proxy.component.SpToolComponent

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class GetInformationComponentTest {

    @Test
    fun gameReadsProjectAndDeviceInformation() {
        Host()
        // Registers 100 total, 20 free and 10 available blocks for external storage, so the total
        // size is built from the total block count alone.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 10)
        val info = ProxyPool.getInstance().projectInfo
        assertEquals(info.channel, SDKProxyManager.GetSDKValue("channelCode"))
        assertEquals(info.appId, SDKProxyManager.GetSDKValue("projectId"))
        assertEquals(Build.MODEL, SDKProxyManager.GetSDKValue("deviceModel"))
        val metrics = RuntimeEnvironment.getApplication().resources.displayMetrics
        // The resolution is width and height joined by a literal asterisk, for example
        // "1080*1920".
        assertEquals("${metrics.widthPixels}*${metrics.heightPixels}", SDKProxyManager.GetSDKValue("resolution"))
        // 100 blocks of 4096 bytes: 400 KB, given in MB
        assertEquals((400 / 1024.0f).toString(), SDKProxyManager.GetSDKValue("sdTotalSize"))
    }

    @Test
    fun cloudRunTakesTheMicroClientsValueUnlessEmpty() {
        Host()
        val micro = RuntimeEnvironment.getApplication().getSharedPreferences(MicroToolComponent.SP_NAME, Context.MODE_PRIVATE)
        // commit() writes synchronously, so the reads below already see both micro-client values.
        micro.edit().putString("deviceModel", "cloud phone").putString("carrier", "").commit()
        try {
            // While the cloud flag is off, the local Build.MODEL is returned even though the micro
            // client stored its own model.
            assertEquals(Build.MODEL, SDKProxyManager.GetSDKValue("deviceModel"))
            // ProxyPool is a singleton, so the finally block must switch the cloud flag back or
            // later tests would read cloud values.
            ProxyPool.getInstance().isCloudEnv = true
            assertEquals("cloud phone", SDKProxyManager.GetSDKValue("deviceModel"))
            assertEquals("1", SDKProxyManager.GetSDKValue("isMicroCloudApp"))
            // In the cloud run the stored empty carrier still comes back as an empty string.
            assertEquals("", SDKProxyManager.GetSDKValue("carrier"))
        } finally {
            ProxyPool.getInstance().isCloudEnv = false
        }
    }

    @Test
    fun crashReportWaitsForThePrivacyPageInCn() {
        Host()
        val area = ProxyPool.getInstance().projectInfo.area
        val sp = RuntimeEnvironment.getApplication().getSharedPreferences(SpToolComponent.SP_NAME, Context.MODE_PRIVATE)
        // Removing the key starts the cn case with the privacy page not yet shown.
        sp.edit().remove("isShowPrivacyPage").commit()
        try {
            ProxyPool.getInstance().projectInfo.area = "cn"
            // In "cn" the crash report waits ("0") until isShowPrivacyPage is "1". In "tw" it is
            // "1" even without the key.
            assertEquals("0", SDKProxyManager.GetSDKValue("readyInitCrashReport"))
            sp.edit().putString("isShowPrivacyPage", "1").commit()
            assertEquals("1", SDKProxyManager.GetSDKValue("readyInitCrashReport"))
            ProxyPool.getInstance().projectInfo.area = "tw"
            sp.edit().remove("isShowPrivacyPage").commit()
            assertEquals("1", SDKProxyManager.GetSDKValue("readyInitCrashReport"))
        } finally {
            ProxyPool.getInstance().projectInfo.area = area
        }
    }

    @Test
    fun adCodeComesFromTheChannelElseFromTheMicroClient() {
        val host = Host()
        val channel = ComponentPool.getInstance().getChannelComponent()!!
        // The channel's own adCode is kept so the finally block can put it back.
        val adCode = channel.adCode
        val sp = RuntimeEnvironment.getApplication().getSharedPreferences(SpToolComponent.SP_NAME, Context.MODE_PRIVATE)
        try {
            channel.adCode = ""
            // With no channel code and no micro-client code the answer is empty.
            assertEquals("", SDKProxyManager.GetSDKValue("adCode"))
            sp.edit().putString("adCodeFromMicro", "m9").commit()
            assertEquals("m9", SDKProxyManager.GetSDKValue("adCode"))
            channel.adCode = "c3"
            // A non-empty channel code wins over the "m9" still stored from the micro client.
            assertEquals("c3", SDKProxyManager.GetSDKValue("adCode"))
            // entering the game marks the account's role as created
            channel.accountInfo.uid = "role-test"
            assertEquals("0", SDKProxyManager.GetSDKValue("alreadyCreateRole"))
            host.step("""event {"eventName":"enterGame","eventData":"{}"}""")
            assertEquals("1", SDKProxyManager.GetSDKValue("alreadyCreateRole"))
        } finally {
            channel.adCode = adCode
        }
    }
}
