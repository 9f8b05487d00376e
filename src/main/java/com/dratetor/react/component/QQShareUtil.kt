/*
 * Copies the content behind a `Uri` into a new JPEG-named file in the app's external "Images"
 * directory and returns that file's absolute path, or null on failure. `getPath` runs in one pass:
 * it opens the resolver stream, creates the target file, copies the bytes, then closes both
 * streams.
 */
package com.dratetor.react.component

import android.content.Context
import android.net.Uri
import android.os.Build
import com.dratetor.router.internal.Debugger
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class QQShareUtil {

    companion object {

        /**
         * Returns null in three cases: the resolver gives no stream, a `FileNotFoundException`
         * occurs, or an `IOException` occurs. Every step is logged through `Debugger`.
         */
        fun getPath(context: Context, uri: Uri): String? {
            // The result is only logged; both API levels take the same path below.
            val isQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            Debugger.info("this go isQ|$isQ")

            var inputStream: InputStream? = null
            var fileOutputStream: FileOutputStream? = null
            try {
                val contentResolver = context.contentResolver
                inputStream = contentResolver.openInputStream(uri)
                // 获得 inputStream后的具体操作
                // 创建文件
                val file = File(
                    context.getExternalFilesDir("Images"),
                    "/tmp/shareImage" + System.currentTimeMillis() + ".jpg"
                )
                // A failed `mkdirs` is only logged, so the later `createNewFile` or
                // `FileOutputStream` call then throws an `IOException`, which ends up returning
                // null.
                if (!file.parentFile.exists()) {
                    if (!file.parentFile.mkdirs()) {
                        Debugger.info("android q create dirs fail")
                    }
                }
                // `createNewFile` returns false when the file already exists, for example after
                // two calls in the same millisecond. The `FileOutputStream` below then overwrites
                // that file.
                if (!file.createNewFile()) {
                    Debugger.info("android q create new file fail")
                }
                fileOutputStream = FileOutputStream(file)
                // The output file is already created at this point, so it is closed here before
                // the early return. The `finally` block closes it again.
                if (inputStream == null) {
                    Debugger.info("getInputStream from uri is null")
                    try {
                        fileOutputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Debugger.info("fileOutputStream close exception : ${e.message}")
                    }
                    return null
                }
                val buf = ByteArray(4096)
                var len = -1
                // `read` returns the byte count or -1 at the end, and only `len` bytes are
                // written. For example, a 10000-byte image is copied as chunks of 4096, 4096 and
                // 1808 bytes.
                while (inputStream.read(buf).also { len = it } != -1) {
                    fileOutputStream.write(buf, 0, len)
                }
                Debugger.info("file.getAbsolutePath()|${file.absolutePath}")
                return file.absolutePath
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                Debugger.info("getInputStream from uri FileNotFoundException : ${e.message}")
                return null
            } catch (e: IOException) {
                e.printStackTrace()
                Debugger.info("getInputStream from uri IOException : ${e.message}")
                return null
            } finally {
                try {
                    fileOutputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    Debugger.info("fileOutputStream close exception : ${e.message}")
                }
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    Debugger.info("inputStream close exception : ${e.message}")
                }
            }
        }
    }

}
