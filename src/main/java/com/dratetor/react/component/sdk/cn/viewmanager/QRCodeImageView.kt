/*
 * Renders a QR code into an ImageView for React Native. The content, edge length, logo resource
 * name and error-correction level are stored per view in a QrCode record. createQRImage encodes
 * the content with ZXing, paints the matrix into a bitmap, overlays a logo through addLogo and
 * shows the result. Because props can arrive in any order, the size, content and logo setters
 * redraw only once a positive size and non-empty content are both known. Setting the level alone
 * redraws nothing; the new level is used at the next redraw.
 */
package com.dratetor.react.component.sdk.cn.viewmanager

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.jalvivel.foundation.utils.ReflectResourcer
import com.jalvivel.foundation.utils.Utility
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.dratetor.react.component.sdk.cn.R
import com.dratetor.router.internal.Debugger
import java.util.Hashtable
import java.util.WeakHashMap

/**
 * 二维码封装
 *********************************************
 */
class QRCodeImageView : SimpleViewManager<ImageView>() {

    override fun getName() = "QRCodeImageView"

    /**
     * The props of one view: each view this manager creates keeps its own content, logo, size and
     * level.
     */
    private class QrCode {
        var code: String = ""// 二维码内容
        var qrCodeLogo: String = "" //二维码中间的logo
        var qrCodeSize: Int = 0 //二维码边长

        /**
         *  二维码的容错率
         *  参见选项 [ErrorCorrectionLevel.values] => {L, M, Q, H<最大>}.
         */
        var errorCorrectionLevel: ErrorCorrectionLevel = ErrorCorrectionLevel.M
    }

    /**
     * Weak keys let an entry disappear once its view is garbage-collected, and the qr extension
     * below creates a default record on first access.
     */
    private val qrCodes = WeakHashMap<ImageView, QrCode>()

    private val ImageView.qr get() = qrCodes.getOrPut(this) { QrCode() }

    override fun createViewInstance(reactContext: ThemedReactContext): ImageView =
        ImageView(reactContext)
            .apply {
                scaleType = ImageView.ScaleType.CENTER
            }

    @ReactProp(name = "qrCodeSize")
    fun setQrCodeSize(view: ImageView, size: Int) = with(view.qr) {
        // The prop is taken in dp and converted to pixels, which become both the bitmap edge and
        // the encoder's requested width and height.
        qrCodeSize = Utility.dip2px(view.context.applicationContext, size)
        if (qrCodeSize > 0 && code.isNotEmpty()) {
            createQRImage(view, code)
        } else {
            Debugger.info("qrCodeSize = $qrCodeSize, code = $code", name)
        }
    }

    @ReactProp(name = "qrCode")
    fun setQrCode(view: ImageView, code: String) = with(view.qr) {
        this.code = code
        if (qrCodeSize > 0) {
            createQRImage(view, code)
        } else {
            Debugger.info("qrCodeSize can't get", name)
        }
    }

    @ReactProp(name = "qrCodeLogo")
    fun setQrCodeLogo(view: ImageView, qrCodeLogoResName: String) = with(view.qr) {
        Debugger.info("qrCodeLogoResName = $qrCodeLogoResName", name)
        this.qrCodeLogo = qrCodeLogoResName
        if (qrCodeSize > 0 && code.isNotEmpty()) {
            createQRImage(view, code)
        } else {
            Debugger.info("qrCodeSize and code can't get", name)
        }
    }

    @ReactProp(name = "errorCorrectionLevel")
    fun setErrorCorrectionLevel(view: ImageView, bits: Int) = with(view.qr) {
        try {
            // ZXing maps bits 0 to 3 to a level and throws for any other value, in which case the
            // catch keeps the previous level (M by default).
            this.errorCorrectionLevel = ErrorCorrectionLevel.forBits(bits)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createQRImage(view: ImageView, content: String): Unit = with(view.qr) {
        // Any failure, such as an encoder exception, is only printed, so the view keeps its
        // earlier image.
        try {
            if (TextUtils.isEmpty(content)) {
                return
            }
            //配置参数
            val hints = Hashtable<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            // A zero margin means the encoder adds no quiet zone around the modules.
            hints[EncodeHintType.MARGIN] = "0"
            hints[EncodeHintType.ERROR_CORRECTION] = errorCorrectionLevel
            //容错级别
            // 生成二维码
            val qrCodeWriter = QRCodeWriter()
            val encode =
                qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, qrCodeSize, qrCodeSize, hints)
            // 开始绘制图片
            val pixels = IntArray(qrCodeSize * qrCodeSize)
            for (y in 0 until qrCodeSize) {
                for (x in 0 until qrCodeSize) {
                    if (encode.get(x, y)) {
                        // The pixel array is row-major: row y starts at y * qrCodeSize, which
                        // matches the stride passed to setPixels below.
                        pixels[y * qrCodeSize + x] = Color.BLACK//黑色
                    } else {
                        pixels[y * qrCodeSize + x] = 0xa0e9//透明
                    }
                }
            }

            val bitmap = Bitmap.createBitmap(qrCodeSize, qrCodeSize, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, qrCodeSize, 0, 0, qrCodeSize, qrCodeSize)

            // A blank name falls back to the bundled default logo; otherwise the drawable id is
            // looked up by name.
            val resId = if (qrCodeLogo.isBlank()) {
                R.drawable.qrcode_logo
            } else {
                ReflectResourcer.getDrawableId(view.context.applicationContext, qrCodeLogo)
            }
            // If the resource can't be decoded, this is null and addLogo returns the plain code.
            val bitmapLogo = BitmapFactory.decodeResource(view.resources, resId)
            val bitmapResult = addLogo(bitmap, bitmapLogo)
            view.setImageBitmap(bitmapResult)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 给二维码图片添加logo.
     *
     * @param src     二维码图片
     * @param logo    图片的logo
     */
    private fun addLogo(src: Bitmap, logo: Bitmap?): Bitmap {
        // 获取图片的宽高
        if (logo == null) {
            return src
        }
        val srcWidth = src.width
        val srcHeight = src.height
        val logoWidth = logo.width
        val logoHeight = logo.height
        if (logoWidth != 0 && logoHeight != 0) {
            // The factor sizes the logo to one fifth of the code's width: for a 500 px code and a
            // 200 px logo it is 500 / 5 / 200 = 0.5, so the logo is drawn 100 px wide.
            val scaleFactor = srcWidth.toFloat() / 5f / logoWidth.toFloat()
            var bitmap: Bitmap? = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888)
            try {
                val canvas = Canvas(bitmap!!)
                canvas.drawBitmap(src, 0f, 0f, null)
                // Scaling about the canvas centre, together with drawing the unscaled logo centred
                // below, keeps the shrunken logo centred on the code.
                canvas.scale(scaleFactor, scaleFactor, srcWidth.toFloat() / 2f, srcHeight.toFloat() / 2f)
                canvas.drawBitmap(
                    logo,
                    (srcWidth - logoWidth).toFloat() / 2f,
                    (srcHeight - logoHeight).toFloat() / 2f,
                    null
                )
                canvas.save()
                canvas.restore()
            } catch (e: Exception) {
                bitmap = null
                e.printStackTrace()
            }

            return bitmap!!
        }
        // A logo with zero width or height is ignored, and the code is returned unchanged.
        return src
    }
}
