/*
 * Checks the channel tool component against temporary APK files whose signing block carries
 * channel JSON. The apk helper builds a one-entry zip and inserts a signing block before its
 * central directory. It then shifts the end-of-central-directory offset so readers still find the
 * directory. Tests read the channel and extra keys from a given file or from the app's sourceDir.
 * Installing with such an APK must set the ad code and switch a channel component off. Files
 * without the block, or not zips at all, must give empty results or the default.
 */
package sdk.proxy.component

import com.dratetor.router.consumer.InstallGlobalConsumer
import com.dratetor.router.pool.ComponentPool
import example.GameApplication
import example.Host
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import sdk.proxy.protocol.ChannelToolProtocol
import sdk.roundtable.RoundTable

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class ChannelToolComponentTest {

    /** A small APK whose signing block holds the pairs: channel data under 0x71777777 */
    private fun apk(vararg pairs: Pair<Int, String>): File {
        // The zip is built in memory with a single stored manifest entry and no archive comment.
        val zip = ByteArrayOutputStream()
        ZipOutputStream(zip).use {
            it.putNextEntry(ZipEntry("AndroidManifest.xml"))
            it.write("<manifest/>".toByteArray())
            it.closeEntry()
        }
        val bytes = zip.toByteArray()
        val eocd = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        // With no archive comment the end-of-central-directory record is the last 22 bytes, and
        // offset 16 in it holds the central directory's start.
        val eocdAt = bytes.size - 22
        val centralDir = eocd.getInt(eocdAt + 16)
        val values = pairs.map { (id, value) -> id to value.toByteArray() }
        // Each pair costs 12 bytes of framing (an 8-byte length and a 4-byte id) plus its value.
        // For example, one 10-byte value gives pairsSize 22.
        val pairsSize = values.sumOf { 12 + it.second.size }
        // The 32 extra bytes are the leading size, the trailing size and the 16-byte magic, so
        // pairsSize 22 gives a 54-byte block.
        val block = ByteBuffer.allocate(pairsSize + 32).order(ByteOrder.LITTLE_ENDIAN)
        // The size field counts everything after itself: pairs, trailing size and magic, which is
        // 22 + 24 = 46 in the example.
        block.putLong(pairsSize + 24L)
        // A pair's length covers its 4-byte id plus the value, which is why it adds 4 to the value
        // size.
        values.forEach { (id, value) -> block.putLong(value.size + 4L).putInt(id).put(value) }
        block.putLong(pairsSize + 24L).put("APK Sig Block 42".toByteArray())
        // The central directory moves forward by the block's full size, so the recorded offset
        // must grow by the same amount.
        eocd.putInt(eocdAt + 16, centralDir + block.capacity())
        val file = File.createTempFile("channel", ".apk")
        // Layout is the zip entries, then the signing block, then the central directory and the
        // patched end record.
        file.writeBytes(bytes.copyOfRange(0, centralDir) + block.array() + bytes.copyOfRange(centralDir, bytes.size))
        return file
    }

    @Test
    fun channelDataPackedInTheApkIsRead() {
        Host()
        // The component is looked up by the protocol's canonical name and cast. The !! fails the
        // test at once if it is not registered.
        val tool = ComponentPool.getInstance().getComponent<ChannelToolProtocol>(ChannelToolProtocol::class.java.canonicalName)!!
        val file = apk(0x7109871a to "signature", 0x71777777 to """{"channel":"hwy_androidc","adCode":"ad77","plugins":"[]"}""")
        assertEquals("hwy_androidc", tool.getChannelInfo(file).channel)
        // Pointing sourceDir at the file makes the tool's no-argument reads use this APK.
        RuntimeEnvironment.getApplication().applicationInfo.sourceDir = file.path
        assertEquals("hwy_androidc", tool.channel)
        assertEquals("ad77", tool.get("adCode"))
        // A key absent from the JSON gives an empty string, not null.
        assertEquals("", tool.get("gdtCode"))
        // extraInfo is expected to hold the JSON keys other than channel.
        assertEquals(mapOf("adCode" to "ad77", "plugins" to "[]"), tool.getChannelInfo(file).extraInfo)
    }

    @Test
    fun theChannelsTogglesAndAdCodeApplyAtInstall() {
        Host()
        val app = RuntimeEnvironment.getApplication()
        // plugins is itself a JSON string, listing an entry named hwy with status "0", which the
        // test expects to switch the channel component off.
        app.applicationInfo.sourceDir = apk(0x71777777 to """{"adCode":"ad88","plugins":"[{\"name\":\"hwy\",\"status\":\"0\"}]"}""").path
        val channel = ComponentPool.getInstance().channelComponent!!
        try {
            InstallGlobalConsumer(app).install()
            assertEquals("ad88", RoundTable.getAdCode())
            assertEquals(false, channel.status)
        } finally {
            // The status is restored in finally because the component pool outlives this test's
            // application.
            channel.status = true
        }
    }

    @Test
    fun anApkWithoutChannelDataGivesTheDefault() {
        Host()
        val tool = ComponentPool.getInstance().getComponent<ChannelToolProtocol>(ChannelToolProtocol::class.java.canonicalName)!!
        // A block holding only the other id carries no channel data, so the map is empty.
        assertEquals(emptyMap<String, String>(), tool.getMap(apk(0x7109871a to "signature")))
        // With no pairs the block is just 32 bytes of sizes and magic.
        RuntimeEnvironment.getApplication().applicationInfo.sourceDir = apk().path
        assertEquals("official", tool.getChannel("official"))
        val notZip = File.createTempFile("broken", ".apk").apply { writeText("not a zip") }
        // A file that is not a zip must also give an empty map rather than an exception.
        assertEquals(emptyMap<String, String>(), tool.getMap(notZip))
    }
}
