/*
 * Checks that RnSdkInitModule downloads the client configuration, decodes it with the key JS
 * passes, and resolves JS with the plain text. It then checks that initSDKValue fills in the SDK
 * values. The configuration is encoded here with encode and served from a MockWebServer bound to
 * 127.0.0.1. The test waits for the download before it reads back the saved realShowGrid and the
 * AppInfoData values.
 */
package com.dratetor.react.component.init

import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.BaseDomainUtility
import example.GameApplication
import example.Host
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.proxy.component.freshRn
import sdk.proxy.component.jsOut

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class RnSdkInitModuleTest {

    /** The client configuration's scheme: byte i is XORed with the key at (min(i / count, count - 1) + i) */
    private fun encode(text: String, key: String): ByteArray {
        val content = text.toByteArray()
        val keys = key.toByteArray()
        // count is the ceiling of the content size over the key size. For example, 10 bytes with a
        // 7-byte key give count 2, and byte 9 then uses key index (min(4, 1) + 9) % 7 = 3. Empty
        // text gives count 0, and the array builder never calls its lambda.
        val count = (content.size + keys.size - 1) / keys.size
        return ByteArray(content.size) { i -> (content[i].toInt() xor keys[(minOf(i / count, count - 1) + i) % keys.size].toInt()).toByte() }
    }

    @Test
    fun theClientConfigurationIsDownloadedDecodedAndKeptAndTheSdkValuesAreSet() {
        freshRn()
        val host = Host()
        val config = "{\"realShowGrid\":\"1\",\"hwyAppUrl\":\"http://127.0.0.1/hwy.apk\"}"
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody(Buffer().write(encode(config, "k3y2026"))))
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        try {
            val out = jsOut {
                host.step("js RnSdkInitModule getAppCollection [\"${server.url("/clientconf.txt")}\",true,\"k3y2026\"]")
                // The sleep leaves time for the download to finish. idle then runs the queued
                // main-thread work before the next step.
                Thread.sleep(500)
                host.idle()
                host.step("js RnSdkInitModule initSDKValue [{\"productId\":\"p7\",\"channel\":\"hwy\",\"screenOrientation\":true},{}]")
            }
            assertTrue(out, out.contains("js <- RnSdkInitModule.getAppCollection resolve $config"))
            assertEquals("1", BaseDomainUtility.getInstance().getRealShowGrid(host.activity))
            assertEquals("p7", AppInfoData.getProductId())
            // A screenOrientation of true is expected to be stored as 0.
            assertEquals(0, AppInfoData.getScreenOrientation())
        } finally {
            server.shutdown()
        }
    }
}
