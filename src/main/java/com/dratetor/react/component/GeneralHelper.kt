/*
 * Copies a local media file into a named subfolder of the shared DCIM directory and reports the
 * outcome through a MoveFileListener. On Android Q and later the copy goes through a MediaStore
 * insert chosen by file extension. On older versions it writes a plain file under external storage
 * and then asks the media scanner to index it. The source stream is opened once up front and
 * closed on each branch before the listener is told.
 */
package com.dratetor.react.component

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.dratetor.router.internal.Debugger
import java.io.File

object GeneralHelper {

    /**
     * Opening the source throws before any branch if the path cannot be read. Exceptions from
     * inserting or copying propagate to the caller without either listener callback.
     */
    fun moveFileToDCIM(
        context: Context,
        url: String,
        folderName: String,
        moveFileListener: MoveFileListener
    ) {
        val file = File(url)
        val inputStream = file.inputStream()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = context.contentResolver
            val contentValues = ContentValues()
            // The display name has no extension: folderName "Shots" at millis 1234 gives
            // "Shots1234", and the MIME type set below carries the format instead.
            val fileName = "${folderName}${System.currentTimeMillis()}"
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            contentValues.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                "${Environment.DIRECTORY_DCIM}/$folderName"
            )
            // Extension matching ignores case, so "clip.MP4" goes to the video collection; any
            // extension not listed yields null and ends in error().
            val uri = when {
                url.endsWith(".jpg", true) -> {
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                }
                url.endsWith(".png", true) -> {
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                }
                url.endsWith(".gif", true) -> {
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif")
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                }
                url.endsWith(".mp4", true) -> {
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                    resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
                }
                url.endsWith(".mp3", true) -> {
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
                    resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues)
                }
                else -> null
            }
            if (uri == null) {
                inputStream.close()
                moveFileListener.error()
                return
            }
            resolver.openOutputStream(uri)?.let {
                inputStream.copyTo(it)
                it.flush()
                it.close()
            }
            inputStream.close()
            moveFileListener.success()
        } else {
            val path = Environment.getExternalStorageDirectory().absolutePath + File.separator +
                    Environment.DIRECTORY_DCIM + File.separator + folderName
            val folder = File(path)
            folder.mkdirs()
            // Prefixing the millis keeps the original name and extension, e.g. "a.png" becomes
            // "1234a.png", so copies made at different times get different names.
            val outputFile = File(folder, "${System.currentTimeMillis()}${file.name}")
            val outputStream = outputFile.outputStream()
            Debugger.info("outPath:${outputFile.absolutePath}")
            inputStream.copyTo(outputStream)
            inputStream.close()
            outputStream.flush()
            outputStream.close()
            // Success is reported only when the scanner hands back a uri for the new file;
            // otherwise error() is called.
            MediaScannerConnection.scanFile(
                context, arrayOf(outputFile.absolutePath), null
            ) { _, uri ->
                if (uri != null) {
                    moveFileListener.success()
                } else {
                    moveFileListener.error()
                }
            }
        }
    }

    interface MoveFileListener {
        fun success()
        fun error()
    }

}
