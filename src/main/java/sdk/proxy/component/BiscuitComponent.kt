/*
 * Turns image files and bitmaps into JPEG output. compressImage decodes a file, writes a copy
 * under the cache's biscuit folder and reports through the listener via onMain, while
 * bmpToByteArray encodes a bitmap in memory.
 */
package sdk.proxy.component

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import sdk.proxy.component.biscuit.CompressException
import sdk.proxy.component.biscuit.CompressListener
import sdk.proxy.protocol.BiscuitProtocol

/**
 * Compresses the images the share helpers send: a JPEG copy in the cache folder. The listener
 * hears the result on the main thread, where the share helpers show their toasts.
 */
class BiscuitComponent : ServiceComponent(), BiscuitProtocol {

    /**
     * Decoding and writing run on the calling thread; only the callback moves to the main thread.
     * An unreadable file reaches onError, but a write failure throws to the caller. For "/x/a.png"
     * the copy is named "<millis>_a.jpg".
     */
    override fun compressImage(quality: Int, path: String, listener: CompressListener) {
        val bitmap = BitmapFactory.decodeFile(path)
        if (bitmap == null) {
            Debugger.info("compress: no image at $path", TAG)
            onMain { listener.onError(CompressException("no image at $path")) }
            return
        }
        val dir = File(context.cacheDir, "biscuit").apply { mkdirs() }
        val target = File(dir, "${System.currentTimeMillis()}_${File(path).nameWithoutExtension}.jpg")
        FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        bitmap.recycle()
        Debugger.info("compress: $path -> $target", TAG)
        onMain { listener.onSuccess(target.absolutePath) }
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }

    /**
     * Encodes at quality 100; with needRecycle set, the caller must not use the bitmap afterwards.
     */
    override fun bmpToByteArray(bitmap: Bitmap, needRecycle: Boolean): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        if (needRecycle) bitmap.recycle()
        return out.toByteArray()
    }

    companion object {
        private const val TAG = "BiscuitComponent"
    }
}
