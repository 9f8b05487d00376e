/*
 * Tests the scanner module. JS opens ScannerActivity with its options and gets the scan result
 * back in a callback, and payloads are decoded with a key. A cancelled scan answers JS with null
 * and the game with nothing, and the flashlight is switched and reported to both. The start steps
 * finish ScannerActivity with the given extras, and the assertions read the captured output.
 */
package com.dratetor.react.component

import example.GameApplication
import example.Host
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
class ScannerModuleTest {

    @Before
    fun reset() {
        freshRn()
    }

    @Test
    fun jsOpensTheScannerAndDecodesAPayloadWithItsKey() {
        val host = Host()
        val out = jsOut {
            host.step("""js ScannerModule openScanner [{"language":"en","isShowPhoto":false,"isEnableCrop":false,"permissionTips":""}]""")
            host.step("""start com.obbedex.component.scanner.app.ScannerActivity {"scanResult":"hello"}""")
            // The test expects the payload decoded with "key" to resolve to the scanned text, and
            // with no key to resolve empty.
            host.step("""js ScannerModule decodeQrCode ["AwAVBwo=","key"]""")
            host.step("""js ScannerModule decodeQrCode ["AwAVBwo=",""]""")
        }
        assertTrue(out, out.contains("activity <- com.obbedex.component.scanner.app.ScannerActivity  {language=en"))
        assertTrue(out, out.contains("js <- ScannerModule.openScanner callback [hello]"))
        assertTrue(out, out.contains("js <- ScannerModule.decodeQrCode resolve hello\n"))
        assertTrue(out, out.contains("js <- ScannerModule.decodeQrCode resolve \n"))
    }

    @Test
    fun aCancelledScanAnswersJsWithNullAndTheGameWithNothing() {
        val host = Host()
        val out = jsOut {
            host.step("""js ScannerModule openScanner [{"language":"","isShowPhoto":true,"isEnableCrop":false,"permissionTips":""}]""")
            host.step("""start com.obbedex.component.scanner.app.ScannerActivity {"cancel":"1"}""")
            host.step("""event {"eventName":"doQRScan","eventData":"{\"isShowImage\":\"0\"}"}""")
            // The game's own doQRScan, when cancelled, must write nothing to the game, as the last
            // assertion checks.
            host.step("""start com.obbedex.component.scanner.app.ScannerActivity {"cancel":"1"}""")
        }
        assertTrue(out, out.contains("js <- ScannerModule.openScanner callback [null]"))
        assertTrue(out, !out.contains("game <-"))
    }

    @Test
    fun theFlashlightIsSwitchedAndReportedToJsAndTheGame() {
        val host = Host()
        val out = jsOut {
            host.step("js ScannerModule doGetFlashSate")
            // The camera step comes before the game opens the flash; before it, JS reads state 0.
            host.step("camera")
            host.step("""event {"eventName":"doOperateFlash","eventData":"{\"operate\":\"open\"}"}""")
            host.step("js ScannerModule doGetFlashSate")
            host.step("""js ScannerModule doOperateFlash ["close"]""")
            host.step("""js ScannerModule doOperateFlash [""]""")
            host.step("""event {"eventName":"doOperateFlash","eventData":"{\"operate\":\"\"}"}""")
            host.step("""event {"eventName":"doGetFlashSate","eventData":""}""")
        }
        // Collects the JS answers and game fields in output order, so the list below checks their
        // order and count at once.
        val answers = Regex("(doGetFlashSate resolve \\d|\"state\":\"\\d\"|\"operate\":\"\\w*\"|doOperateFlash resolve \\w*)").findAll(out).map { it.value }.toList()
        // The game's open request adds one operate field while its empty operate request adds
        // none, and the JS call with an empty operate still resolves empty.
        assertTrue(out, answers == listOf("doGetFlashSate resolve 0", "\"operate\":\"open\"", "doGetFlashSate resolve 2", "doOperateFlash resolve close", "doOperateFlash resolve ", "\"state\":\"1\""))
        // The game's own state query is answered with code 100 and state 1.
        assertTrue(out, out.contains(""""code":"100","obj":{"state":"1"}},"eventName":"doGetFlashSate""""))
    }
}
