/*
 * Checks that LuffyImpl's single instance reads a channel value written during startup and stores
 * typed values. It also checks that writes into the remote-config repository reach listeners
 * registered per key. Malformed remote JSON must fall back to the given default. The one test
 * first builds Host, so the store is started before any read.
 */
package jaldalix.common.host

import com.bytedance.ttgame.library.luffy.core.RemoteConfigListener
import example.GameApplication
import example.Host
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.proxy.component.freshRn

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class LuffyImplTest {

    @Test
    fun theByteDanceSdkKeepsItsRemoteConfigInTheHostsStore() {
        freshRn()
        Host()
        val luffy = LuffyImpl.instance
        // GBCommonSDK started the store at onCreate and wrote the package's channel at init
        assertEquals("official", luffy.H("package_channel", "none"))
        val heard = mutableListOf<String>()
        // Each notification is recorded as key=value, so the later list comparison also catches a
        // duplicate or missing call.
        luffy.addRemoteUpdateListener("switch", object : RemoteConfigListener {
            override fun onUpdate(key: String, value: String?) {
                heard += "$key=$value"
            }
        }, false)
        // Writing into the _gsdk_remote_config_repo repository, not an arbitrary one, is what the
        // listener registered for switch is expected to hear.
        luffy.putString("_gsdk_remote_config_repo", "switch", "1")
        assertTrue(luffy.g("switch", false))
        assertEquals(listOf("switch=1"), heard)
        luffy.b("repo", "bytes", byteArrayOf(1, 2))
        // The byte array written under repo/bytes must come back with equal contents, and the
        // empty array serves only as the default.
        assertArrayEquals(byteArrayOf(1, 2), luffy.a("repo", "bytes", ByteArray(0)))
        // a remote value of another type, or malformed JSON, gives the default
        luffy.putString("_gsdk_remote_config_repo", "json", "{oops")
        // The stored text "{oops" does not parse, so the read with the Int default 7 is expected
        // to return 7.
        assertEquals(7, luffy.g("json", 7))
        // optJsonObject on unparsable text is expected to give an empty object rather than throw.
        assertEquals(0, luffy.optJsonObject("json").length())
    }
}
