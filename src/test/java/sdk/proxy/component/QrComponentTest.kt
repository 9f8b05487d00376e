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
        val found = jsOut { host.step("""event {"eventName":"doPhotoScanQR","eventData":"{\"imagePath\":\"example/qr.png|example/plain.png|example/none.png\"}"}""") }
        assertTrue(found, found.contains(""""scanResult":[{"imagePath":"example/qr.png","containQRCode":"1","qrCodeMsg":"https://127.0.0.1/qr?id=12"},{"imagePath":"example/plain.png","containQRCode":"0","qrCodeMsg":""}]"""))
        val none = jsOut { host.step("""event {"eventName":"doPhotoScanQR","eventData":"{\"imagePath\":\"example/none.png|\"}"}""") }
        assertTrue(none, none.contains("""{"eventName":"doPhotoScanQR","eventData":{"code":"101""""))
    }

    @Test
    fun theCameraScannersAnswerReachesTheGameAsCodeOrImageChoice() {
        val host = Host()
        val code = jsOut {
            host.step("""event {"eventName":"doQRScan","eventData":"{\"isShowImage\":\"1\"}"}""")
            host.step("""start com.obbedex.component.scanner.app.ScannerActivity {"scanResult":"qr text"}""")
        }
        assertTrue(code, code.contains("""{"eventName":"doQRScan","eventData":{"code":"100","obj":{"scanResult":"qr text"}"""))
        val image = jsOut {
            host.step("""event {"eventName":"doQRScan","eventData":"{\"isShowImage\":\"1\"}"}""")
            host.step("""start com.obbedex.component.scanner.app.ScannerActivity {"scanResult":""}""")
        }
        assertTrue(image, image.contains(""""eventName":"doQRScanImgaeSelect""""))
    }
}
