/*
 * Loads an image file, turns it grey, and hunts for a QR code by decoding it with ZXing at
 * shrinking sizes until one attempt succeeds. doDecodeImage drives the flow: convertGreyImg builds
 * the grey bitmap once, initImageSize picks the first target size, and each loop pass runs reSize
 * then decodeImage on that same grey bitmap. The caller hears back through DecodeImageResult with
 * status 1 and the decoded text, status 0 when no size worked, or status 2 when the file could not
 * be read.
 */
package sdk.proxy.component

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.dratetor.router.internal.Debugger
import java.util.Hashtable

class DecodeImage {
    /**
     * Cap on the longest side for the first decode attempt.
     */
    private val maxSize = 1500
    /**
     * Loop floor: sizes at or below this are not tried after the first attempt.
     */
    private val minSize = 150

    /**
     * status is 1 on success with qrmsg set, 0 when no attempt decoded, and 2 when the grey bitmap
     * could not be built; qrmsg is empty for 0 and 2.
     */
    interface DecodeImageResult {
        fun result(path: String, status: Int, qrmsg: String)
    }

    fun doDecodeImage(path: String, listener: DecodeImageResult){
        var greyBitmap = convertGreyImg(path)
        Debugger.info("bitmap = $greyBitmap", TAG)
        if (greyBitmap != null){
            var trySize = initImageSize(greyBitmap)
            // Steps down 10 px per attempt while above minSize. For example, starting at 1500 it
            // tries 1500, 1490, ... 160 and stops before 150; an image of 150 px or less is tried
            // once at its own size.
            do {
                // The original grey bitmap is reused on every pass, so each size is scaled from
                // full resolution rather than from the previous shrink.
                var result = decodeImage(reSize(trySize, greyBitmap))
                if (result != null) {
                    // The message is the ZXing Result's toString(), and the method returns at
                    // once, so the listener is called exactly once per run.
                    listener.result(path, 1, result.toString())
                    return
                }
                trySize -= 10
            } while (trySize > minSize)
            listener.result(path, 0, "")
        }else{
            listener.result(path, 2, "")
        }
    }

    /**
     * Example: a 2000x800 image gives 1500 because one side exceeds the cap, while an 800x600
     * image gives 800, its longer side.
     */
    private fun initImageSize(bitmap: Bitmap): Int {
        var maxSize = 0
        if (bitmap.width > this.maxSize || bitmap.height > this.maxSize) {
            maxSize = this.maxSize
        }else{
            maxSize = if (bitmap.height > bitmap.width){
                bitmap.height
            }else{
                bitmap.width
            }
        }
        return maxSize
    }

    /**
     * Any exception yields null, including a null bitmap from BitmapFactory.decodeFile on an
     * unreadable path, which fails at img.width; doDecodeImage then reports status 2.
     */
    private fun convertGreyImg(path: String): Bitmap?{
        try {
            val img = BitmapFactory.decodeFile(path)
            val width = img.width
            val height = img.height

            val pixels = IntArray(width * height)
            img.getPixels(pixels, 0, width, 0, 0, width, height)

            for (i in 0 until height) {
                for (j in 0 until width) {
                    val pixel = pixels[width * i + j]
                    // In Kotlin the infix functions and and shr share one precedence and associate
                    // left, so this masks first and then shifts.
                    var red = pixel and 0x00FF0000 shr 16
                    val green = pixel and 0x0000FF00 shr 8
                    val blue = pixel and 0x000000FF
                    // Luma weights 0.3, 0.59 and 0.11 sum to 1, so pure red 255 becomes 76 and
                    // white stays 255.
                    red = (red * 0.3 + green * 0.59 + blue * 0.11).toInt()
                    // -0x1000000 sets the alpha byte to fully opaque, and the grey value is copied
                    // into all three colour channels.
                    pixels[width * i + j] = -0x1000000 or (red shl 16) or (red shl 8) or red
                }
            }
            var greyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            greyBitmap.setPixels(pixels, 0, width, 0, 0, width, height)

            return greyBitmap
        }catch (e:Exception){
            return null
        }
    }

    /**
     * Scales so the longer side equals maxSize, keeping the aspect ratio; for example 3000x2000
     * with maxSize 1500 gives scale 0.5 and a 1500x1000 bitmap. A bitmap already within bounds is
     * returned as the same instance.
     */
    private fun reSize(maxSize: Int, bitmap: Bitmap): Bitmap {
        var scaled = bitmap
        val width = scaled.width
        val height = scaled.height
        if (width <= maxSize && height <= maxSize) {
            return scaled
        }
        var scale: Float
        if (width > height) {
            scale = maxSize / width.toFloat()
        } else {
            scale = maxSize / height.toFloat()
        }
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        return scaled
    }

    /**
     * Any decode failure, including ZXing not finding a code, is caught, printed and turned into
     * null.
     */
    private fun decodeImage(bm: Bitmap): Result? {
        var result: Result? = null
        try{
            var hints = Hashtable<DecodeHintType, Any>()
            hints[DecodeHintType.CHARACTER_SET] = "utf-8"
            var pixels = IntArray(bm.width * bm.height)
            bm.getPixels(pixels, 0, bm.width, 0, 0, bm.width, bm.height)
            var reader = QRCodeReader()
            // RGBLuminanceSource reads luminance from the ARGB ints, and HybridBinarizer
            // thresholds that into black and white for QRCodeReader.
            var binaryBitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bm.width, bm.height, pixels)))
            result = reader.decode(binaryBitmap, hints)
        }catch (e: Exception){
            e.printStackTrace()
        }
        return result
    }

    companion object {
        val TAG = "DecodeImage"
    }
}
