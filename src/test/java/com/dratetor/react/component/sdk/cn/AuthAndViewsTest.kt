/*
 * Checks the real-name authentication view, the Alipay authorisation call, a charge waiting on
 * authentication, and the QRCodeImageView and VerifyCodeView views that React Native renders. The
 * auth tests open the view through RnSdkAuthModule, then act on it with type and tap steps that
 * name view ids. They search jsOut's output for what JS receives. The view tests build their views
 * through ReactJs.view and read each QR code back with ZXing.
 */
package com.dratetor.react.component.sdk.cn

import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.jalvivel.foundation.utils.BaseDomainUtility
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.dratetor.react.component.sdk.cn.viewmanager.QRCodeImageView
import example.GameApplication
import example.Host
import example.ReactJs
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
class AuthAndViewsTest {

    /** The text of the QR code a view shows */
    private fun read(qr: ImageView): String {
        val bitmap = (qr.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // Opaque black pixels stay as they are and every other pixel becomes white, which leaves a
        // two-colour image for the reader.
        val white = pixels.map { if (it == -0x1000000) it else -1 }.toIntArray()
        // decode throws when no code can be found or read, which fails the test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, white)))).text
    }

    @Test
    fun thePlayersEntriesInTheAuthViewReachJsAndAlipaysAnswerToo() {
        freshRn()
        val host = Host()
        // the client configuration says the ID card is typed in the plain box
        BaseDomainUtility.getInstance().saveDomainJson(host.activity, "{\"realShowGrid\":\"0\"}")
        host.step("event {\"eventName\":\"useRGX\",\"eventData\":\"1\"}")
        val out = jsOut {
            host.step("js RnSdkAuthModule openAuthView [1,false]")
            host.step("type bjmgf_sdk_account_try_user_modifypp_nameEditTextId 张三")
            host.step("type bjmgf_sdk_account_try_user_modifypp_passwordEditTextId 11010519491231002X")
            Thread.sleep(600)
            host.step("tap bjmgf_sdk_bindidcard_completeId")
            // No Alipay app answers here, so the call is expected to come back as onCancel with
            // data 6001.
            host.step("js RnSdkAuthModule callAliPayAuth [\"app_id=1001&scope=auth_user\"]")
        }
        assertTrue(out, out.contains("\"eventName\":\"bindIDCard\"") && out.contains("11010519491231002X"))
        assertTrue(out, out.contains("alipayAuth {\"data\":\"6001\",\"type\":\"onCancel\"}"))
    }

    @Test
    fun aChargeAwaitingAuthenticationReachesJsWithItsProductAndMoney() {
        freshRn()
        val host = Host()
        host.step("event {\"eventName\":\"useRGX\",\"eventData\":\"1\"}")
        val out = jsOut {
            // The charge info is a JSON string inside the JSON argument list, hence the doubled
            // escaping. It is set before the view opens, so the charge is waiting when
            // authentication starts.
            host.step("js RnSdkAuthModule setChargeInfo [\"{\\\"orderSerial\\\":\\\"o9\\\",\\\"productId\\\":\\\"p9\\\",\\\"productName\\\":\\\"Gems\\\",\\\"count\\\":1,\\\"money\\\":6.0}\"]")
            host.step("js RnSdkAuthModule openAuthView [2,false]")
            // Closing the view and confirming with OK is expected to send chargeForCertification
            // with the charge's productId and money. The money 6.0 is matched by its leading 6.
            host.step("tap bjmgf_sdk_bindidcard_closeld")
            host.step("tap OK")
        }
        assertTrue(out, out.contains("chargeForCertification") && out.contains("\\\"productId\\\":\\\"p9\\\"") && out.contains("\\\"money\\\":6"))
    }

    @Test
    fun theQrViewDrawsAReadableCodeAndTheCodeBoxTellsJsItIsComplete() {
        freshRn()
        val host = Host()
        val qr = ReactJs.view("QRCodeImageView {\"qrCodeSize\":120,\"qrCode\":\"http://127.0.0.1/login?code=42\",\"qrCodeLogo\":\"\"}", host.activity) as ImageView
        assertEquals("http://127.0.0.1/login?code=42", read(qr))
        // two codes on one screen, their props arriving interleaved
        val manager = QRCodeImageView()
        val (a, b) = List(2) { ImageView(host.activity) }
        manager.setQrCode(a, "http://127.0.0.1/a")
        manager.setQrCodeSize(b, 100)
        manager.setQrCode(b, "http://127.0.0.1/b")
        manager.setQrCodeSize(a, 120)
        assertEquals("http://127.0.0.1/a", read(a))
        assertEquals("http://127.0.0.1/b", read(b))
        val box = ReactJs.view("VerifyCodeView {\"maxLength\":4}", host.activity) as EditText
        // Filling all 4 digits of maxLength is expected to send onComplete with the code.
        val out = jsOut { box.setText("1234") }
        assertTrue(out, out.contains("onComplete {code=1234}") || out.contains("onComplete") && out.contains("1234"))
    }
}
