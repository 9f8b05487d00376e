/*
 * Checks the QR component through game events and captured JS output. doPhotoScanQR takes a
 * pipe-separated list of image paths and reports per file whether it holds a QR code. A list with
 * no readable file gets failure code 101. doQRScan opens the scanner, whose answer returns either
 * the scanned text or, when empty, an image-choice event.
 */
package sdk.proxy.component

import example.GameApplication
import example.Host
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class QrComponentTest {

    @Test
    fun gameGetsTheQrCodesOfImageFilesAndAFailureForNoReadableFile() {
        val host = Host()
        // example/none.png is in the list but is expected to be absent from the result, which
        // names only qr.png and plain.png.
        val found = jsOut { host.step("""event {"eventName":"doPhotoScanQR","eventData":"{\"imagePath\":\"example/qr.png|example/plain.png|example/none.png\"}"}""") }
        assertTrue(found, found.contains(""""scanResult":[{"containQRCode":"1","qrCodeMsg":"https://127.0.0.1/qr?id=12","imagePath":"example/qr.png"},{"containQRCode":"0","qrCodeMsg":"","imagePath":"example/plain.png"}]"""))
        val none = jsOut { host.step("""event {"eventName":"doPhotoScanQR","eventData":"{\"imagePath\":\"example/none.png|\"}"}""") }
        // An unreadable file plus an empty segment gives code 101 with an empty obj.
        assertTrue(none, none.contains("""{"eventData":{"msg":"","code":"101","obj":{}},"eventName":"doPhotoScanQR"}"""))
    }

    @Test
    fun theCameraScannersAnswerReachesTheGameAsCodeOrImageChoice() {
        val host = Host()
        val code = jsOut {
            host.step("""event {"eventName":"doQRScan","eventData":"{\"isShowImage\":\"1\"}"}""")
            // This step acts as the scanner activity returning its scanResult extra.
            host.step("""start com.obbedex.component.scanner.app.ScannerActivity {"scanResult":"qr text"}""")
        }
        assertTrue(code, code.contains("""{"eventData":{"msg":"","code":"100","obj":{"scanResult":"qr text"}},"eventName":"doQRScan"}"""))
        val image = jsOut {
            host.step("""event {"eventName":"doQRScan","eventData":"{\"isShowImage\":\"1\"}"}""")
            host.step("""start com.obbedex.component.scanner.app.ScannerActivity {"scanResult":""}""")
        }
        // An empty scanResult is expected to yield the doQRScanImgaeSelect event instead of a
        // code.
        assertTrue(image, image.contains(""""eventName":"doQRScanImgaeSelect""""))
    }
}
