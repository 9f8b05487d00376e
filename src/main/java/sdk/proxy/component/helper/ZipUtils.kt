/*
 * Streams a zip entry by entry, creating directories and copying each file entry under destDir.
 * Only the file entries are returned, in archive order.
 */
package sdk.proxy.component.helper

import java.io.File
import java.util.zip.ZipInputStream

object ZipUtils {
    /** The archive's files, written under destDir */
    @JvmStatic
    fun unzipFile(zipFile: File, destDir: File): List<File> {
        val files = mutableListOf<File>()
        ZipInputStream(zipFile.inputStream().buffered()).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                val out = File(destDir, entry.name)
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    // copyTo reads only the current entry, because ZipInputStream stops at its
                    // end. Parent directories are made first, since an entry may arrive without
                    // its directory entry.
                    out.outputStream().use { input.copyTo(it) }
                    files.add(out)
                }
            }
        }
        return files
    }
}
