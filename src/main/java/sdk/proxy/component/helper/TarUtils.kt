/*
 * Reads 512-byte tar headers one at a time from a buffered stream. Each regular file's data is
 * written under destDir, and those files are returned in archive order. Directory entries are only
 * created, and other entry types are read past with no output.
 */
package sdk.proxy.component.helper

import java.io.DataInputStream
import java.io.File

/**
 * Extracts a plain (ustar) tar archive.
 */
object TarUtils {
    /** The archive's files, written under destDir */
    @JvmStatic
    fun extractFile(tarFile: File, destDir: File): List<File> {
        val files = mutableListOf<File>()
        DataInputStream(tarFile.inputStream().buffered()).use { input ->
            val header = ByteArray(512)
            while (true) {
                input.readFully(header)
                // An all-zero header marks the end of the archive; if the stream ends before one,
                // readFully throws EOFException.
                if (header.all { it.toInt() == 0 }) break
                // The ustar prefix at offset 345 is joined to the name field with a slash, so
                // prefix "a" and name "b.txt" give "a/b.txt".
                val name = field(header, 345, 155).let { if (it.isEmpty()) "" else "$it/" } + field(header, 0, 100)
                // The size is NUL-padded octal text, so "00000000012" gives 10 bytes; a blank
                // field counts as 0.
                val size = field(header, 124, 12).trim().ifEmpty { "0" }.toLong(8)
                val out = File(destDir, name)
                val data = ByteArray(size.toInt())
                input.readFully(data)
                // The data is padded to a 512-byte boundary, so 10 bytes skip 502 and 512 bytes
                // skip 0; the next read then starts on a header.
                input.skipBytes(((512 - size % 512) % 512).toInt())
                // The type flag sits at offset 156: '5' is a directory, and '0' or NUL is a
                // regular file.
                when (header[156].toInt().toChar()) {
                    '5' -> out.mkdirs()
                    '0', '\u0000' -> {
                        out.parentFile?.mkdirs()
                        out.writeBytes(data)
                        files.add(out)
                    }
                }
            }
        }
        return files
    }

    private fun field(header: ByteArray, start: Int, length: Int): String {
        var end = start
        while (end < start + length && header[end].toInt() != 0) end++
        return String(header, start, end - start, Charsets.UTF_8)
    }
}
