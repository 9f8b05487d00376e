/*
 * Checks the TencentCOSBridge module that JS uses to upload files to object storage. deploy sets
 * the endpoint, region, credentials, an expiry and optional extra headers. upload and uploadUri
 * then send a file and emit the outcome under the callback name they are given. The "cos <-" line
 * in the output and the copy under filesDir/cos show what was uploaded.
 */
package com.dratetor.react.component.tencent

import example.GameApplication
import example.Host
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.proxy.component.freshRn
import sdk.proxy.component.jsOut

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class TencentCosModuleTest {

    @Before
    fun reset() {
        freshRn()
    }

    @Test
    fun theGamesRequestReachesJsWhichUploadsAndDeletesTheFile() {
        val host = Host()
        val shot = File(host.activity.cacheDir, "shot.png").apply { writeText("pixels") }
        val out = jsOut {
            // The game's event is first passed on to JS as thirdChannelSendEvent, with its
            // eventData string parsed into an object.
            host.step("""event {"eventName":"doUploadImageCos","eventData":"{\"bucket\":\"b-1\"}"}""")
            // The seventh argument is the expiry, which the second test lowers to 1 to make the
            // upload fail. The last argument holds the extra headers, null here.
            host.step("""js TencentCOSBridge deploy ["127.0.0.1","ap-guangzhou","id","key","token","0","4102444800",null]""")
            // An upload with the trailing true that succeeds is expected to delete the local file,
            // as assertFalse checks below. An empty callbackId is reported back as 0.
            host.step("""js TencentCOSBridge upload ["b-1","game/shot.png","${shot.path}","","ap-guangzhou",true,"cosDone"]""")
        }
        assertTrue(out, out.contains("""js <- emit thirdChannelSendEvent {"eventName":"doUploadImageCos","eventData":{"bucket":"b-1"}}"""))
        assertTrue(out, out.contains("""js <- emit cosDone {"data":"{\"callbackId\":\"0\",\"location\":\"ap-guangzhou\"}","type":"success"}"""))
        assertEquals("pixels", File(host.activity.filesDir, "cos/b-1/game/shot.png").readText())
        assertFalse(shot.exists())
    }

    @Test
    fun aContentUriIsUploadedWithTheNonEmptyHeadersAndExpiredCredentialsFail() {
        val host = Host()
        val shot = File(host.activity.cacheDir, "uri.png").apply { writeText("pixels") }
        val out = jsOut {
            // Of the two extra headers, only the non-empty x-cos-meta-sign is expected on the
            // upload, as the cos output line shows.
            host.step("""js TencentCOSBridge deploy ["127.0.0.1","ap-guangzhou","id","key","token","0","4102444800",{"x-cos-meta-sign":"s1","x-cos-meta-userInfo":""}]""")
            host.step("""js TencentCOSBridge uploadUri ["b-1","game/uri.png","${shot.toURI()}",false,"uriDone"]""")
            // Redeploying with expiry 1 makes the next upload fail with callbackId 3, and the
            // local file is kept.
            host.step("""js TencentCOSBridge deploy ["127.0.0.1","ap-guangzhou","id","key","token","0","1",null]""")
            host.step("""js TencentCOSBridge upload ["b-1","game/uri.png","${shot.path}","3","ap-guangzhou",true,"cosDone"]""")
        }
        assertTrue(out, out.contains("cos <- b-1/game/uri.png 6 bytes {x-cos-meta-sign=s1}"))
        assertTrue(out, out.contains("""js <- emit uriDone {"status":"success""""))
        assertTrue(out, out.contains("""js <- emit cosDone {"data":"{\"callbackId\":\"3\"}","type":"failed"}"""))
        assertTrue(shot.exists())
    }
}
